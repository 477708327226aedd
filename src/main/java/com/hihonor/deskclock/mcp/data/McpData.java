/*
 * Carries the code, message and optional extra payload of one reply. A McpData can be made only
 * through McpResultDataBuilder, whose build copies the builder's current values into a new object.
 * The fields are public and not final, so they can still change after build.
 */
package com.hihonor.deskclock.mcp.data;

public class McpData {
    public int clkRetCode;
    public String errorMsg;
    public int subCode;
    public String extraStr;
    public String extraType;
    public Object extraBody;

    /**
     * Copies all six builder values; a setter that was never called passes 0 or null.
     */
    private McpData(McpResultDataBuilder builder) {
        this.clkRetCode = builder.clkRetCode;
        this.errorMsg = builder.errorMsg;
        this.subCode = builder.subCode;
        this.extraStr = builder.extraStr;
        this.extraType = builder.extraType;
        this.extraBody = builder.extraBody;
    }

    /**
     * Each setter returns the same builder so calls chain; one builder may be built again, and
     * each build gives a separate McpData with the values held at that moment.
     */
    public static class McpResultDataBuilder {
        private int clkRetCode;
        private int subCode;
        private String errorMsg;
        private String extraStr;
        private String extraType;
        private Object extraBody;

        public McpResultDataBuilder() {
        }

        public McpResultDataBuilder retCode(int clkRetCode) {
            this.clkRetCode = clkRetCode;
            return this;
        }

        public McpResultDataBuilder errorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public McpResultDataBuilder subCode(int subCode) {
            this.subCode = subCode;
            return this;
        }

        public McpResultDataBuilder extraStr(String extraStr) {
            this.extraStr = extraStr;
            return this;
        }

        public McpResultDataBuilder extraType(String extraType) {
            this.extraType = extraType;
            return this;
        }

        public McpResultDataBuilder extraBody(Object extraBody) {
            this.extraBody = extraBody;
            return this;
        }

        public McpData build() {
            return new McpData(this);
        }
    }
}
