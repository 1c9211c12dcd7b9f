// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/** Something a player trades with. */
public interface Merchant {
    void setTradingPlayer(@Nullable Player player);

    @Nullable
    Player getTradingPlayer();

    MerchantOffers getOffers();

    void overrideOffers(MerchantOffers offers);

    void notifyTrade(MerchantOffer offer);

    void notifyTradeUpdated(ItemStack stack);

    int getVillagerXp();

    void overrideXp(int xp);

    boolean showProgressBar();

    SoundEvent getNotifyTradeSound();

    boolean isClientSide();

    boolean canRestock();

    /** Opens the trading menu for the player and sends it the offers. */
    default void openTradingScreen(Player player, Component title, int level) {
        var id = player.openMenu(new net.minecraft.world.SimpleMenuProvider((c, inv, p) -> new MerchantMenu(c, inv, this), title));
        if (id.isPresent() && player instanceof ServerPlayer sp && !getOffers().isEmpty())
            sp.sendMerchantOffers(id.getAsInt(), getOffers(), level, getVillagerXp(), showProgressBar(), canRestock());
    }
}
