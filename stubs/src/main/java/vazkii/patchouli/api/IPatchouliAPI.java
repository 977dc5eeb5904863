// Stand-in for Patchouli's IPatchouliAPI: the API handle; no book features are used.
package vazkii.patchouli.api;

public interface IPatchouliAPI {
    boolean isStub();
}
