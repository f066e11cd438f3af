package net.dravivan.cloud.sdk.resources;

/**
 * The SDK's messages, in one language.
 */
public class Texts {
    public final Get get = new Get();

    public static class Get {
        /**
         * Each message is a fixed string returned by its method, and no Android resource is read.
         */
        public String トースト_appC_media_key_なし() {
            return "media_keyが設定されていません";
        }
    }
}
