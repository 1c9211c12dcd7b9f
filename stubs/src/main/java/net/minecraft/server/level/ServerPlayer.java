// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundMerchantOffersPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.jetbrains.annotations.Nullable;

import java.util.OptionalInt;

/** A player on the server: its connection, game mode and advancements, and the clicks it makes. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    @Nullable
    public ServerGamePacketListenerImpl connection;
    private GameType gameMode = GameType.SURVIVAL;
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation info) {
        super(level, level.getSharedSpawnPos(), 0F, profile);
        this.server = server;
        this.advancements = server.getPlayerList().getPlayerAdvancements(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public PlayerAdvancements getAdvancements() { return advancements; }

    /** Sets the game mode and what it allows; false when it was that mode already. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        getAbilities().instabuild = mode == GameType.CREATIVE;
        getAbilities().invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        getAbilities().mayfly = getAbilities().invulnerable;
        return true;
    }

    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (connection != null) connection.send(new ClientboundSystemChatPacket(message, actionBar));
    }

    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {
        if (connection != null) connection.send(new ClientboundMerchantOffersPacket(containerId, offers, level, xp, showProgress, canRestock));
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        OptionalInt id = super.openMenu(provider);
        if (id.isPresent() && connection != null) connection.send(new ClientboundOpenScreenPacket(containerMenu, provider.getDisplayName()));
        return id;
    }

    /**
     * The level argument is ignored and the player stays in its current level, whereas the game
     * moves it to the given level when it differs.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        moveTo(x, y, z, yaw, pitch);
        setYHeadRot(yaw);
        setDeltaMovement(0, 0, 0);
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        String by = source.getEntity() != null ? " by " + source.getEntity().getName().getString() : "";
        // The game broadcasts a translated death message from the combat tracker; this stub sends
        // a plain line with the name and damage message id.
        server.getPlayerList().broadcastSystemMessage(Component.literal(getName().getString() + " died (" + source.getMsgId() + by + ")"), false);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), serverLevel(), server.getProfilePermissions(getGameProfile()), server);
    }

    // ---- the player's clicks, as the host handles them ----

    /** A right click on a block: the event, then the held item on the block, then the block itself, then the item alone. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = getItemInHand(hand);
        PlayerInteractEvent.RightClickBlock event = CommonHooks.onRightClickBlock(this, hand, hit.getBlockPos(), hit);
        if (event.isCanceled()) return event.getCancellationResult();
        BlockState state = level().getBlockState(hit.getBlockPos());
        ItemInteractionResult r = state.useItemOn(stack, level(), this, hand, hit);
        if (r.result().consumesAction()) return r.result();
        if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
            InteractionResult b = state.useWithoutItem(level(), this, hit);
            if (b.consumesAction()) return b;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(this, hand, hit));
    }

    /** A right click in the air with the held item. */
    public InteractionResult useItem(InteractionHand hand) {
        if (getCooldowns().isOnCooldown(getItemInHand(hand).getItem())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> r = getItemInHand(hand).use(level(), this, hand);
        setItemInHand(hand, r.getObject());
        return r.getResult();
    }

    /**
     * Only attachments, game mode and, when keepEverything is set, the inventory are copied here;
     * the game also carries over experience, the ender chest and other player state.
     */
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        copyAttachments(old, !keepEverything);
        setGameMode(old.gameMode);
        if (keepEverything) for (int i = 0; i < getInventory().getContainerSize(); i++) getInventory().setItem(i, old.getInventory().getItem(i));
    }
}
