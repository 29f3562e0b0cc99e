/* Stand-in for NeoForge's net.neoforged.fml.IExtensionPoint: marks what a mod hands to the loader. */
package net.neoforged.fml;

public interface IExtensionPoint {
}
