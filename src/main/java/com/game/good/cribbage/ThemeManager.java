/*
 * Maps a theme number from 1 to 8 and a full flag to a style resource, where full picks the
 * matching Full variant of the same theme.
 */
package com.game.good.cribbage;

public class ThemeManager {

	public static int getTheme(int no, boolean full) {
		if (!full) {
			switch(no) {
				case 1: return R.style.ThemeDefault;
				case 2: return R.style.ThemeDefaultLight;
				case 3: return R.style.ThemeDefaultDayNight;
				case 4: return R.style.ThemeBase;
				case 5: return R.style.ThemeHolo;
				case 6: return R.style.ThemeHoloLight;
				case 7: return R.style.ThemeMaterial;
				case 8: return R.style.ThemeMaterialLight;
			}
		}
		else {
			switch(no) {
				case 1: return R.style.ThemeDefaultFull;
				case 2: return R.style.ThemeDefaultLightFull;
				case 3: return R.style.ThemeDefaultDayNightFull;
				case 4: return R.style.ThemeBaseFull;
				case 5: return R.style.ThemeHoloFull;
				case 6: return R.style.ThemeHoloLightFull;
				case 7: return R.style.ThemeMaterialFull;
				case 8: return R.style.ThemeMaterialLightFull;
			}
		}
		// Any other number falls back to the plain default theme in both modes, so getTheme(9,
		// true) gives ThemeDefault, not ThemeDefaultFull.
		return R.style.ThemeDefault;
	}

}
