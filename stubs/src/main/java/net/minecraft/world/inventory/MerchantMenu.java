// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** Trading with a merchant: paying for an offer with items from the inventory. */
public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final Inventory inventory;

    public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
        super(containerId);
        this.trader = trader;
        this.inventory = inventory;
    }

    public MerchantOffers getOffers() { return trader.getOffers(); }

    /** Makes the offer once when the player can pay: takes the price, gives the result, tells the merchant. */
    public boolean trade(int index) {
        MerchantOffers offers = trader.getOffers();
        if (index < 0 || index >= offers.size()) return false;
        MerchantOffer offer = offers.get(index);
        Player p = inventory.player;
        if (offer.isOutOfStock() || inventory.countItem(offer.getItemCostA().item()) < offer.getItemCostA().count()
                || offer.getItemCostB().map(c -> inventory.countItem(c.item()) < c.count()).orElse(false)) return false;
        inventory.clearOrCountMatchingItems(s -> s.is(offer.getItemCostA().item()), offer.getItemCostA().count(), inventory);
        offer.getItemCostB().ifPresent(c -> inventory.clearOrCountMatchingItems(s -> s.is(c.item()), c.count(), inventory));
        ItemStack result = offer.assemble();
        if (!p.addItem(result)) p.drop(result, false);
        trader.notifyTrade(offer);
        return true;
    }

    @Override
    public boolean stillValid(Player player) { return trader.getTradingPlayer() == player; }

    @Override
    public void removed(Player player) {
        super.removed(player);
        trader.setTradingPlayer(null);
    }
}
