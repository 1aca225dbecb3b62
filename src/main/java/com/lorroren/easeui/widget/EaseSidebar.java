package com.lorroren.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.lorroren.safetycloud.R;

/**
 * Index bar beside a contact list: the search header on top, then A to Z and "#". Touching a
 * letter scrolls the list to the first row of that letter's section; the header scrolls to the
 * top.
 */
public class EaseSidebar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final String[] sections;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private SectionIndexer sectionIndexer;

    public EaseSidebar(Context context) {
        this(context, null);
    }

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        sections = new String[LETTERS.length + 1];
        sections[0] = context.getString(R.string.search_header);
        System.arraycopy(LETTERS, 0, sections, 1, LETTERS.length);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * The list's adapter; its sections are labelled like the bar (search header first, then the
     * first letters).
     */
    public void setAdapter(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getHeight() / (float) sections.length;
        float x = getWidth() / 2f;
        // 文字在每格内竖直居中
        float offset = -(paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(sections[i], x, slot * i + slot / 2 + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(0x33000000);
                scrollToSection(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollToSection(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A letter that the list has no section for leaves the list where it is.
     */
    private void scrollToSection(float y) {
        if (listView == null) {
            return;
        }
        int index = (int) (y / (getHeight() / (float) sections.length));
        index = Math.max(0, Math.min(sections.length - 1, index));
        if (index == 0) {
            listView.setSelection(0);
            return;
        }
        if (sectionIndexer == null) {
            return;
        }
        Object[] listSections = sectionIndexer.getSections();
        for (int i = 0; i < listSections.length; i++) {
            if (sections[index].equals(listSections[i])) {
                listView.setSelection(sectionIndexer.getPositionForSection(i));
                return;
            }
        }
    }
}
