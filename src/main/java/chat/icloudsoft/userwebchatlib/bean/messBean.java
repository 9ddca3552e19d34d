/*
 * Gson model for a chat message envelope, in which an imcc object holds a command with a single
 * code string and a request. The request carries both parties' ids, a message body, a sequence, a
 * session ticket and several client-side flags for voice, position, image and send status.
 * @SerializedName maps hyphenated JSON keys such as "cust-im-number" and "date-time" to fields,
 * since hyphens cannot appear in Java names. Unannotated fields use their own names as keys. Every
 * value is kept as a String, and nothing here parses or checks it.
 */
package chat.icloudsoft.userwebchatlib.bean;

import com.google.gson.annotations.SerializedName;

public class messBean {

    /**
     * Left null by Gson when the JSON has no "imcc" key, so callers should check it before
     * drilling down.
     */
    private ImccBean imcc;


    public ImccBean getImcc() {
        return imcc;
    }

    public void setImcc(ImccBean imcc) {
        this.imcc = imcc;
    }

    public static class ImccBean {

        /**
         * Either of these may be null, depending on which keys the incoming JSON has.
         */
        private CommandBean command;
        private RequestBean request;

        public CommandBean getCommand() {
            return command;
        }

        public void setCommand(CommandBean command) {
            this.command = command;
        }

        public RequestBean getRequest() {
            return request;
        }

        public void setRequest(RequestBean request) {
            this.request = request;
        }

        public static class CommandBean {

            /**
             * Only the raw code string is stored; what each code means is decided by the code that
             * reads it.
             */
            private String code;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }

        public static class RequestBean {

            /**
             * Gson reads and writes this field under "cust-im-number". Renaming the Java field is
             * harmless, but changing the annotation changes the wire format.
             */
            @SerializedName("cust-im-number")
            private String custimnumber;//客服接口标识
            @SerializedName("host-im-number")
            private String hostimnumber;//用户接口标识
            /**
             * Nested object under the JSON key "message".
             */
            private MessageBean message;//消息
            private String sequence;//消息id
            /**
             * Stored under "session-ticket" in JSON.
             */
            @SerializedName("session-ticket")
            private String sessionticket;//session
            /**
             * These unannotated fields serialize under their exact field names, such as
             * "voiceLeng" and "msgID". Gson works on fields, not getters, so the lower-case getter
             * names below do not affect the JSON keys.
             */
            private String voiceReadFlag;//语音未读标识
            private String voiceLeng;//语音长度
            private String positionFlag;//位置标识
            private String imgPath;//图片路径
            private String sendStatus;//图片发送状态
            private String msgID;

            @Override
            public String toString() {
                // Prints the message content and time under the labels mgs and time. It reads them
                // through message, so message must be set before this is called.
                return "RequestBean{" +
                        "custimnumber='" + custimnumber + '\'' +
                        ", hostimnumber='" + hostimnumber + '\'' +
                        ", mgs=" + message.getContent() +
                        ", time=" + message.getDatetime() +
                        ", sequence='" + sequence + '\'' +
                        ", sessionticket='" + sessionticket + '\'' +
                        ", positionFlag='" + positionFlag + '\'' +
                        ", imgPath='" + imgPath + '\'' +
                        ", sendStatus='" + sendStatus + '\'' +
                        ", msgID='" + msgID + '\'' +
                        ", voiceLeng='" + voiceLeng + '\'' +
                        ", voiceReadFlag='" + voiceReadFlag + '\'' +
                        '}';
            }

            // 语音未读标识
            public String getvoiceReadFlag(){return voiceReadFlag;}
            /**
             * Accessors for the client-side flags. They only store and return the string, with no
             * conversion.
             */
            public void setvoiceReadFlag(String VoiceReadFlag){this.voiceReadFlag = VoiceReadFlag;}

            public String getvoiceLeng(){return voiceLeng;}
            public void setvoiceLeng(String VoiceLeng){this.voiceLeng = VoiceLeng;}
            //位置标识
            public String getpositionFlag(){return positionFlag;}
            public void setpositionFlag(String PositionFlag){this.positionFlag = PositionFlag;}
            //图片路径
            public String getimgPath(){return imgPath;}
            public void setimgPath(String imgPath){this.imgPath = imgPath;}
            //图片发送状态
            public String getsendStatus(){return sendStatus;}
            public void setsendStatus(String sendStatus){this.sendStatus = sendStatus;}


            public String getCustimnumber() {
                return custimnumber;
            }

            public void setCustimnumber(String custimnumber) {
                this.custimnumber = custimnumber;
            }

            public String getHostimnumber() {
                return hostimnumber;
            }

            public void setHostimnumber(String hostimnumber) {
                this.hostimnumber = hostimnumber;
            }

            public MessageBean getMessage() {
                return message;
            }

            public void setMessage(MessageBean message) {
                this.message = message;
            }

            public String getSequence() {
                return sequence;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }

            public String getSessionticket() {
                return sessionticket;
            }

            public void setSessionticket(String sessionticket) {
                this.sessionticket = sessionticket;
            }

            /**
             * Backs the field msgID, which appears in JSON as "msgID".
             */
            public String getmsgID(){
                return msgID;
            }

            public void setmsgID(String msgid){
                this.msgID =  msgid;
            }
            /**
             * Message body. Its three hyphenated keys, "date-time", "message-type" and "msg-flag",
             * map to datetime, messagetype and msgflag.
             */
            public static class MessageBean {

                private String content;//消息内容
                @SerializedName("date-time")
                private String datetime;//消息时间
                @SerializedName("message-type")
                private String messagetype;//消息类型
                @SerializedName("msg-flag")
                private String msgflag;//消息位置标识
                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getDatetime() {
                    return datetime;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public String getMessagetype() {
                    return messagetype;
                }

                public void setMessagetype(String messagetype) {
                    this.messagetype = messagetype;
                }

                public String getMsgflag() {
                    return msgflag;
                }

                public void setMsgflag(String msgflag) {
                    this.msgflag = msgflag;
                }
            }
        }
    }
}
