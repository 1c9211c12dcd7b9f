/*
 * Defines the model layer locations for the two character models, each naming the main layer under
 * an id from VelneLio.id.
 */
package com.velnelio.client.model;

import com.velnelio.VelneLio;

import net.minecraft.client.model.geom.ModelLayerLocation;

public final class ModelLayersJH {
    /**
     * A private constructor stops instantiation, since the class holds only constants.
     */
    private ModelLayersJH() {}

    public static final ModelLayerLocation JEKYLL = new ModelLayerLocation(VelneLio.id("dr_jekyll"), "main");
    public static final ModelLayerLocation HYDE = new ModelLayerLocation(VelneLio.id("mr_hyde"), "main");
}
