/*
 * Builds the multi-line rules summary from the net variant, first-dealer and muggins settings,
 * with each part as one localized line.
 */
package com.game.good.cribbage;

import android.content.Context;

// ルール表示 (the rules in force, from the settings' net getters)
public class GameRules {
	Context context;

	public GameRules(Context context) {
		this.context = context;
	}

	public String getSettingInfo(GameSettings settings) {
		StringBuilder buffer = new StringBuilder();

		// バリアント: game length, cards dealt and kept
		int variant = settings.getNetVariant();
		// dealt is the number of cards each player gets; the line shows dealt minus the two crib
		// cards as kept, so 6 gives 4, 5 gives 3 and 7 gives 5.
		int dealt;
		if (variant == GameSettings.VARIANT_FIVE_CARD) {
			buffer.append(context.getString(R.string.rules_variant_five));
			dealt = 5;
		} else if (variant == GameSettings.VARIANT_SEVEN_CARD) {
			buffer.append(context.getString(R.string.rules_variant_seven));
			dealt = 7;
		} else {
			buffer.append(context.getString(R.string.rules_variant_six));
			dealt = 6;
		}
		buffer.append("\n");
		// each player gives two cards to the crib
		buffer.append(context.getString(R.string.rules_deal)
			.replace("#dealt#", String.valueOf(dealt))
			.replace("#kept#", String.valueOf(dealt - 2)));
		buffer.append("\n");

		// 最初の親
		if (settings.getNetFirstDealer() == GameSettings.FIRST_DEALER_CUT_LOWER) {
			buffer.append(context.getString(R.string.rules_first_dealer_lower));
		} else {
			buffer.append(context.getString(R.string.rules_first_dealer_higher));
		}
		buffer.append("\n");

		// マギンズ
		if (settings.getNetMuggins()) {
			buffer.append(context.getString(R.string.rules_muggins_on));
		} else {
			buffer.append(context.getString(R.string.rules_muggins_off));
		}

		// No newline follows the last line, so the text does not end with a blank line.
		return buffer.toString();
	}
}
