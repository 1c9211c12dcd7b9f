// Stand-in for the host API (NeoForge), written from this mod's calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Lists a mod's config values, one a row: the translated name (else the path) and the current value. */
public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawString(font, title, 8, 8, 0xFFFFFFFF, false);
        int y = 24;
        for (ModConfig config : mod.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> v : config.spec().getValues()) {
                String name = v.getTranslationKey() != null ? Component.translatable(v.getTranslationKey()).getString() : String.join(".", v.getPath());
                g.drawString(font, Component.literal(name + ": " + v.get()), 8, y, 0xFFE0E0E0, false);
                y += 10;
            }
        }
    }
}
