/*
 * Registers the mansion's structure type and its structure piece type under the "velnelio"
 * namespace. Both holders resolve only after their DeferredRegister has been registered with the
 * game.
 */
package com.velnelio.registry;

import com.velnelio.world.MansionPiece;
import com.velnelio.world.MansionStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** World-generation registries: the mansion structure and its piece. */
public final class ModWorldgen {
    private ModWorldgen() {}

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "velnelio");

    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "velnelio");

    /**
     * The outer supplier is run at registration; it returns a StructureType lambda whose codec
     * method hands back MansionStructure.CODEC.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<MansionStructure>> MANSION =
            STRUCTURE_TYPES.register("mansion", () -> () -> MansionStructure.CODEC);

    /**
     * The cast to ContextlessType makes the method reference bind to a MansionPiece constructor
     * that takes only the saved tag.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> MANSION_PIECE =
            STRUCTURE_PIECES.register("mansion", () -> (StructurePieceType.ContextlessType) MansionPiece::new);
}
