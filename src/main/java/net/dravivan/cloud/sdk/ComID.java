package net.dravivan.cloud.sdk;

/**
 * The advertising ID and its opt-out flag; until one is known the ID is "" and the flag false.
 */
final class ComID {
    private static String adId = "";
    private static boolean optFlg = false;

    /**
     * Not instantiable: all access goes through the static getters.
     */
    private ComID() {
    }

    static String getAdId() {
        return adId;
    }

    static boolean getOptFlg() {
        return optFlg;
    }
}
