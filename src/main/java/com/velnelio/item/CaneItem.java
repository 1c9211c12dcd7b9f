package com.velnelio.item;

/**
 * Dr. Jekyll's cane, which Mr. Hyde leaves behind when he falls. One cane to a stack, with one
 * tooltip line.
 */
public class CaneItem extends TooltipItem {

	public CaneItem(Properties properties) {
		super(properties.stacksTo(1));
	}
}
