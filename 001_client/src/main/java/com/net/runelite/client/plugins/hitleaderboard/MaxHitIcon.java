package com.net.runelite.client.plugins.hitleaderboard;

import com.net.runelite.client.util.ImageUtil;

import java.awt.image.BufferedImage;

import lombok.Getter;

/**
 * The first three ranks get a bordered icon; the other players get the icon of the highest hit
 * tier that they reach.
 */
public enum MaxHitIcon
{

	TOP_1("top_1.png", "top_1_border.png", 0),
	TOP_2("top_2.png", "top_2_border.png", 0),
	TOP_3("top_3.png", "top_3_border.png", 0),
	// Hit tiers, in rising order of their minimum hit.
	BRONZE("bronze.png", null, 1_000),
	SILVER("silver.png", null, 10_000),
	GOLD("gold.png", null, 100_000);

	@Getter
	private final BufferedImage icon;
	@Getter
	private final BufferedImage border;
	private final long minimumHit;

	MaxHitIcon(String icon, String border, long minimumHit)
	{
		this.icon = ImageUtil.loadImageResource(MaxHitIcon.class, icon);
		this.border = border == null ? null : ImageUtil.loadImageResource(MaxHitIcon.class, border);
		this.minimumHit = minimumHit;
	}

	/**
	 * The highest hit tier whose minimum the hit reaches, or null below the lowest tier. Bordered
	 * icons are kept for the top three ranks and are never returned.
	 */
	public static MaxHitIcon getByHit(long hit)
	{
		MaxHitIcon reached = null;
		for (MaxHitIcon tier : values())
		{
			if (tier.border == null && hit >= tier.minimumHit)
			{
				reached = tier;
			}
		}
		return reached;
	}

}
