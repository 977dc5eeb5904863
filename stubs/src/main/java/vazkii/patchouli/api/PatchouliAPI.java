// Stand-in for Patchouli's PatchouliAPI: hands out the stand-in API.
package vazkii.patchouli.api;

public class PatchouliAPI {
    private static final IPatchouliAPI INSTANCE = () -> false;

    public static IPatchouliAPI get() { return INSTANCE; }
}
