// Stand-in for Minecraft's ResourceLocation: namespace:path.
package net.minecraft.resources;

/**
 * Unlike Minecraft's, accepts invalid characters without throwing.
 */
public record ResourceLocation(String namespace, String path) {

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
