// Stand-in for the host API (NeoForge), written from this mod's calls.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.logging.LogUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;

/**
 * Finds the @Mod classes of the mods on the class path (each root holding META-INF/neoforge.mods.toml),
 * builds them for the side, loads their configs and fires the registration events on their buses
 * (on the client also the model layers and entity renderers).
 */
public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static final List<Class<?>> GAME_TESTS = new ArrayList<>();

    private ModLoader() {}

    public static Map<String, ModContainer> mods() { return MODS; }

    /** The classes holding the mods' game tests. */
    public static List<Class<?>> gameTestHolders() { return GAME_TESTS; }

    /** Loads once; a second call does nothing. Mods for both sides are built before client-only ones. */
    public static void load(Dist dist, Path configDir) {
        if (!MODS.isEmpty()) return;
        net.minecraft.server.Bootstrap.bootStrap();
        NeoForgeRegistries.ATTACHMENT_TYPES.size();
        List<Class<?>> classes = modClasses();
        classes.sort(java.util.Comparator.comparingInt(c -> -c.getAnnotation(Mod.class).dist().length));
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (!Arrays.asList(mod.dist()).contains(dist)) continue;
            ModContainer container = MODS.computeIfAbsent(mod.value(), ModContainer::new);
            try {
                // Only a public constructor taking exactly (IEventBus, ModContainer) is tried
                // here; NeoForge also builds entry classes whose single public constructor takes
                // any mix of the bus, the container and a Dist, or nothing.
                c.getConstructor(net.neoforged.bus.api.IEventBus.class, ModContainer.class).newInstance(container.getEventBus(), container);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to build mod class " + c.getName(), e);
            }
        }
        for (ModContainer m : MODS.values()) for (ModConfig config : m.getConfigs()) loadConfig(config, configDir);
        for (Registry<?> r : BuiltInRegistries.REGISTRY.values()) post(new RegisterEvent(r));
        post(new EntityAttributeCreationEvent());
        post(new RegisterPayloadHandlersEvent());
        RegisterGameTestsEvent tests = post(new RegisterGameTestsEvent());
        GAME_TESTS.addAll(tests.getHolders());
        if (dist == Dist.CLIENT) Minecraft.getInstance().getEntityRenderDispatcher().register(
                post(new EntityRenderersEvent.RegisterLayerDefinitions()), post(new EntityRenderersEvent.RegisterRenderers()));
    }

    /** Posts the event on every mod's bus. */
    public static <E extends Event> E post(E event) {
        for (ModContainer m : MODS.values()) m.getEventBus().post(event);
        return event;
    }

    private static void loadConfig(ModConfig config, Path dir) {
        Path file = dir.resolve(config.fileName());
        if (Files.isRegularFile(file)) {
            try (CommentedFileConfig c = CommentedFileConfig.of(file)) {
                c.load();
                config.spec().acceptConfig(c);
                LOGGER.info("Loaded config {}", file);
            }
        } else {
            // A missing file leaves every value at its default and no file is written in this
            // stub, unlike NeoForge, which creates the file filled with the defaults.
            config.spec().acceptConfig(null);
        }
    }

    /** Every class annotated with @Mod in the class-path roots that hold a mods.toml. */
    private static List<Class<?>> modClasses() {
        List<Class<?>> out = new ArrayList<>();
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                List<String> names = new ArrayList<>();
                if (url.getProtocol().equals("file")) {
                    Path root = Paths.get(url.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(p -> p.toString().endsWith(".class"))
                                .forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    try (JarFile jar = ((java.net.JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().filter(e -> e.getName().endsWith(".class")).forEach(e -> names.add(e.getName()));
                    }
                }
                for (String n : names) {
                    if (n.contains("-")) continue;
                    Class<?> c = Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader());
                    if (c.isAnnotationPresent(Mod.class)) out.add(c);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
