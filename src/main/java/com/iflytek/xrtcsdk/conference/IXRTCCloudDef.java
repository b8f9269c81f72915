package com.iflytek.xrtcsdk.conference;

import java.util.HashMap;

/**
 * The data types of a call: the parameters a room is entered with, the room an entry produced,
 * and the custom request signing the caller may supply.
 */
public class IXRTCCloudDef {

    /**
     * The parameters of entering a room.
     */
    public static class IXRTCParams {
        public String strSdkAppId = "";
        public String userId = "";
        public String userSig = "";
        public String privateMapKey = "";
        public String serverAddress = "";
        public boolean enableSSL;
        public boolean enableBGM;
        /** JSON sent to the server as the entry's user data. */
        public String extra = "";
        /** JSON whose keys are copied into the SDK info sent on entry. */
        public String extendInfo = "";
        /** Supplies the signing of every HTTP request, when set. */
        public IXRTCCustomSignListener customSignListener;
    }

    /**
     * The room an entry produced; ruid tells this entry apart from earlier ones.
     */
    public static class IXRTCRoomInfo {
        public String strSdkAppId = "";
        public String userId = "";
        public String strRoomId = "";
        public String ruid = "";
    }

    public interface IXRTCCustomSignListener {
        IXRTCCustomSignConfig getCustomSignConfig();
    }

    /**
     * Signing entries added to each HTTP request: as headers (type 0) or as URL parameters
     * (type 1).
     */
    public static class IXRTCCustomSignConfig {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_URL_PARAMS = 1;

        public int type = TYPE_HEADER;
        public HashMap<String, String> signConfigMaps = new HashMap<>();

        /** A known type with at least one entry. */
        public boolean isValid() {
            return (type == TYPE_HEADER || type == TYPE_URL_PARAMS)
                    && signConfigMaps != null && !signConfigMaps.isEmpty();
        }
    }
}
