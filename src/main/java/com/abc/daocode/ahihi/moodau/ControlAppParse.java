package com.abc.daocode.ahihi.moodau;

// control settings, read with Gson from {"target":{"targetUpdateFlag":..,..}}
public class ControlAppParse {
    private Target target;

    public Target getTarget() {
        return target;
    }

    public static class Target {
        private int targetUpdateFlag;
        private String targetUpdateMessage;
        private String targetUpdateLink;

        public int getTargetUpdateFlag() {
            return targetUpdateFlag;
        }

        public String getTargetUpdateMessage() {
            return targetUpdateMessage;
        }

        public String getTargetUpdateLink() {
            return targetUpdateLink;
        }
    }
}
