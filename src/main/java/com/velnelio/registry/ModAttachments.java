/*
 * Registers one boolean attachment type in the velnelio namespace. Its default supplier yields
 * false, Codec.BOOL lets the value be saved with the holder's data, and copyOnDeath carries the
 * value over when the player is cloned on death.
 */
package com.velnelio.registry;

import com.mojang.serialization.Codec;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Persistent mod-owned data attachments. */
public final class ModAttachments {
    private ModAttachments() {}

    /**
     * Holds the attachment entries. The builder supplier runs only when this register fires for
     * the attachment registry.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "velnelio");

    /** Constitution flag; defaults to false, is saved, and is kept on death. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> CONSTITUTION =
            ATTACHMENTS.register("constitution",
                    () -> AttachmentType.builder(() -> Boolean.FALSE)
                            .serialize(Codec.BOOL)
                            .copyOnDeath()
                            .build());
}
