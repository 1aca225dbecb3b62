/*
 * Renders a received advertisement chat row: the constructor sizes the picture and parses the
 * message's extension attributes, and the view hooks inflate the layout and look up its container,
 * text and image. onSetUpView fills these views and sends taps on either the container or the
 * image to onBubbleClick. That click builds a request URL from the parsed attributes and opens it
 * in a web view. The web view's title is the text chosen during set-up, so set-up must run before
 * a click for the title to be filled.
 */
package com.lorroren.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.base.http.Parameter;
import com.lorroren.safetycloud.base.logger.Logger;
import com.lorroren.safetycloud.domain.base.BaseReq;
import com.lorroren.safetycloud.domain.vo.MessageExtendAttr;
import com.lorroren.safetycloud.ui.webview.WebViewActivity;
import com.lorroren.safetycloud.utils.ToolUtils;
import com.hyphenate.chat.EMMessage;
import com.squareup.picasso.Picasso;

/**
 * 广告消息
 */
public class EaseChatRowAdvertise extends EaseChatRow {

    private MessageExtendAttr extendAttr;
    private int width = activity.getResources().getDisplayMetrics().widthPixels;
    private int height;
    private LinearLayout llContainer;
    private TextView tvAdvertise;
    private ImageView ivAdvertise;
    private String content;

    public EaseChatRowAdvertise(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        // Leaves 30dp of side margins and keeps a 4:3 picture. On a 1080px screen at density 3,
        // width becomes 1080 - 90 = 990 and height becomes 990 * 3 / 4 = 742 by integer division.
        width -= ToolUtils.dp2px(context, 30);//30是左右边距
        height = width * 3 / 4;
        extendAttr = new MessageExtendAttr();
        extendAttr.parseExtendAttr(message);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(R.layout.ease_row_received_advertise, this);
    }

    @Override
    protected void onFindViewById() {
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        tvAdvertise = (TextView) findViewById(R.id.tv_advertise);
        ivAdvertise = (ImageView) findViewById(R.id.iv_advertise);
    }

    @Override
    protected void onSetUpView() {
        String imgUrl = extendAttr.getImgUrl();
        // Language type 1 selects the primary text; any other value falls back to the English
        // text.
        if (ToolUtils.getLanguageType(activity) == 1) {
            content = extendAttr.getContent();
        } else {
            content = extendAttr.getContentEn();
        }
        tvAdvertise.setText(content);
        // The image is requested already scaled to the row's computed width and height.
        Picasso.with(context).load(HttpLoader.getInstance().getImgFullUrl(imgUrl, width, height)).into(ivAdvertise);
        llContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
        ivAdvertise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
        Logger.d("msg extendAttr:%s", extendAttr.toString());
        Parameter params = new Parameter();
        params.addReqParam(new BaseReq());
        params.addParam("optId", extendAttr.getOptId());
        params.addParam("optType", extendAttr.getMessageType());
        // The server address comes from the loader's base prefix. optId and optType ride as
        // parameters, and optType carries the message type from the parsed attributes.
        params.addRequestUrl(HttpLoader.getInstance().getBaseUrlPrefix() + "message/adapturl.action");
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_type", 0);
        intent.putExtra("extra_title", content);
        intent.putExtra("extra_load_url", params.getFullUrlWithParam());
        activity.startActivity(intent);
    }
}
