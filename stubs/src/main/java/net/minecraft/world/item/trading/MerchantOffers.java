// Stand-in for the host API (Minecraft), written from this mod's calls.
package net.minecraft.world.item.trading;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;

/** A merchant's trades, in order. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
    public static final Codec<MerchantOffers> CODEC = MerchantOffer.CODEC.listOf().xmap(MerchantOffers::new, List::copyOf);

    public MerchantOffers() {}

    private MerchantOffers(List<MerchantOffer> offers) { super(offers); }
}
