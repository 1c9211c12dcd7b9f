// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** The offers of an open merchant menu. */
public record ClientboundMerchantOffersPacket(int containerId, MerchantOffers offers, int level, int xp,
                                              boolean showProgress, boolean canRestock) implements Packet<Object> {
    @Override
    public String describe() {
        // describe is this stub's own text summary, and the game's packet has no such method.
        StringBuilder b = new StringBuilder("merchant offers (level " + level + ", xp " + xp + "):");
        for (int i = 0; i < offers.size(); i++) {
            MerchantOffer o = offers.get(i);
            b.append("\n  ").append(i).append(": ").append(o.getItemCostA().itemStack());
            o.getItemCostB().ifPresent(c -> b.append(" + ").append(c.itemStack()));
            b.append(" -> ").append(o.getResult()).append(" (").append(o.getUses()).append('/').append(o.getMaxUses()).append(')');
        }
        return b.toString();
    }
}
