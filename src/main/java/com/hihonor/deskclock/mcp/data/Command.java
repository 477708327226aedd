/*
 * Holds one action for a result, keeping it only when the type is "link" and the body is a
 * DestActionHolder. Any other combination, including type "pd", leaves type and body null, and
 * both getters then return "". DestActionHolder forwards pdId and type from the DestAction it
 * wraps, which is filled through its setters.
 */
package com.hihonor.deskclock.mcp.data;

public class Command {
    public static final String TYPE_PENDING_INTENT = "pd";

    public static final String TYPE_LINK = "link";

    private String type;

    private Object body;
    public static final String SHIFT_ALARM_INTENT = "shiftIntent";
    public static final String SET_ALARM_INTENT = "setIntent";

    /**
     * A null type returns early, and a "link" type whose body is not a DestActionHolder is
     * dropped, so a Command may hold nothing.
     */
    public Command(String type, Object body) {
        if (type == null) {
            return;
        }
        if (type.equals(TYPE_LINK)) {
            if (body instanceof DestActionHolder) {
                this.type = TYPE_LINK;
                this.body = body;
            }
        }
    }

    public String getDstActionPdId() {
        // An instanceof check is false for a null body, so a Command that was never filled falls
        // through to "".
        if (this.body instanceof DestActionHolder) {
            return ((DestActionHolder)this.body).getPdId();
        }
        return "";
    }

    public String getDstActionType() {
        if (this.body instanceof DestActionHolder) {
            return ((DestActionHolder)this.body).getType();
        }
        return "";
    }

    public static class DestActionHolder {
        private DestAction destAction;

        /**
         * getPdId and getType read destAction without a null check, so the holder needs a non-null
         * DestAction.
         */
        public DestActionHolder(DestAction destAction) {
            this.destAction = destAction;
        }

        public String getPdId() {
            return destAction.getPdId();
        }

        public String getType() {
            return destAction.getType();
        }

        public static class DestAction {
            private String pdId;
            private String type;

            public String getPdId() {
                return pdId;
            }

            public String getType() {
                return type;
            }

            public void setPdId(String pdId) {
                this.pdId = pdId;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
