/*
 * Reads the custom string attributes carried by a Hyphenate chat EMMessage into read-only fields
 * and renders them as name=value text. parseExtendAttr is the only way to fill the object. Every
 * field starts as an empty string, and each lookup falls back to an empty string when its key is
 * absent.
 */
package com.lorroren.safetycloud.domain.vo;

import com.hyphenate.chat.EMMessage;

public class MessageExtendAttr {
    private String optId = "";
    private String msgId = "";
    private String content = "";
    private String contentEn = "";
    private String applyId = "";
    private String include = "";
    private String exclude = "";
    private String optType = "";
    private String messageType = "";
    private String title = "";
    private String imgUrl = "";

    /**
     * Each call overwrites all eleven fields, so an instance can be reused across messages; a null
     * message resets every field to an empty string rather than keeping the previous values.
     */
    public void parseExtendAttr(EMMessage emMessage) {
        if (emMessage != null) {
            optId = emMessage.getStringAttribute("optId", "");
            msgId = emMessage.getStringAttribute("msgId", "");
            content = emMessage.getStringAttribute("content", "");
            contentEn = emMessage.getStringAttribute("contentEn", "");
            applyId = emMessage.getStringAttribute("applyId", "");
            include = emMessage.getStringAttribute("include", "");
            exclude = emMessage.getStringAttribute("exclude", "");
            optType = emMessage.getStringAttribute("optType", "");
            messageType = emMessage.getStringAttribute("messageType", "");
            title = emMessage.getStringAttribute("title", "");
            // The key read is imgurl, all lowercase; keys are matched exactly, so a sender must
            // use this spelling, not the field's imgUrl.
            imgUrl = emMessage.getStringAttribute("imgurl", "");
        } else {

            optId = "";
            msgId = "";
            content = "";
            contentEn = "";
            applyId = "";
            include = "";
            exclude = "";
            optType = "";
            messageType = "";
            title = "";
            imgUrl = "";
        }
    }

    public String getOptId() {
        return optId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getContent() {
        return content;
    }

    public String getContentEn() {
        return contentEn;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getInclude() {
        return include;
    }

    public String getExclude() {
        return exclude;
    }

    public String getOptType() {
        return optType;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each field is written on its own line as name=value, the last one included, so the text
        // ends with a newline; an instance that was never filled prints eleven lines with nothing
        // after each equals sign.
        builder.append("optId=").append(optId).append("\n")
                .append("msgId=").append(msgId).append("\n")
                .append("content=").append(content).append("\n")
                .append("contentEn=").append(contentEn).append("\n")
                .append("applyId=").append(applyId).append("\n")
                .append("include=").append(include).append("\n")
                .append("exclude=").append(exclude).append("\n")
                .append("optType=").append(optType).append("\n")
                .append("messageType=").append(messageType).append("\n")
                .append("title=").append(title).append("\n")
                .append("imgUrl=").append(imgUrl).append("\n");
        return builder.toString();
    }
}
