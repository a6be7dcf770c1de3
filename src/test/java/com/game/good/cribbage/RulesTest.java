/*
 * Checks scoring and the computer's choices by calling engine and panel methods directly. The
 * game's loop is stopped right after the Host starts, so nothing moves between steps. c builds a
 * Card whose key is (suit - 1) * 13 + rank. show plants a hand and an upcard and runs the
 * automatic count, and play lays one card and returns what it pegs. Every test builds its position
 * with these helpers on top of the game that newgame prepares in start.
 */
package com.game.good.cribbage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Scoring of the show and the play, and the computer's choices, on a started game with its loop stopped.
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	Host host;
	GameEngine e;
	PanelView p;

	@Before
	public void start() {
		Host.setting("variant", "2");
		Host.setting("comb_dialog", "2");
		Host.setting("autocomb", true);
		host = new Host().start(540, 960);
		host.main.vPanel.stopThread();
		e = host.main.engine;
		p = host.main.vPanel;
		e.newgame();
	}

	// c(suit, rank): suit 1 spade, 2 heart, 3 diamond, 4 club
	static Card c(int suit, int rank) {
		Card card = new Card();
		// For example, c(2, 11) gets key 13 + 11 = 24 and c(1, 11) gets key 11.
		card.setKey((suit - 1) * 13 + rank);
		card.setSuit(suit);
		card.setRank(rank);
		return card;
	}

	void deal(Card[] hand, Card... cards) {
		// The hand is cleared first so cards from an earlier deal are not counted.
		Arrays.fill(hand, null);
		System.arraycopy(cards, 0, hand, 0, cards.length);
	}

	// South counts its hand (or, as dealer, the crib moved into it) the way auto count does.
	int show(boolean crib, Card up, Card... cards) {
		deal(e.layout.handS, cards);
		e.layout.pile.clear();
		e.layout.pile.pushCard(up);
		e.setUpcard(up);
		// flgCrib and the state both follow crib, so the count uses the crib's flush rule when
		// crib is true.
		e.flgCrib = crib;
		e.setTurn(GameEngine.PLAYERS);
		e.setState(crib ? 12 : 10);
		// Zeroing first makes getCombScoreS return only this count.
		e.setPlayerCombScore(0);
		p.initCombFlg();
		p.clickCombinationAuto();
		return e.getCombScoreS();
	}

	@Test
	public void showCountsFifteensPairsRunsAndNobs() {
		// Four 5s with the jack matching the club upcard: fifteens 8 × 2 = 16, six pairs = 12, and
		// 1 for nobs, 29.
		assertEquals(29, show(false, c(4, 5), c(1, 5), c(2, 5), c(3, 5), c(4, 11)));
		// 7 + 8 three ways = 6, plus three pairs of 7s = 6, 12.
		assertEquals(12, show(false, c(1, 13), c(1, 7), c(2, 7), c(3, 7), c(4, 8)));
		assertEquals(8, show(false, c(1, 9), c(2, 3), c(1, 4), c(3, 5), c(4, 5)));
		assertEquals(20, show(true, c(1, 5), c(2, 3), c(3, 3), c(1, 4), c(4, 4)));
		assertEquals(9, show(false, c(1, 6), c(2, 2), c(3, 3), c(1, 4), c(4, 5)));
		// The club jack is the upcard, not in the hand, so it scores no nobs; nothing else in 2 4
		// 6 8 scores.
		assertEquals(0, show(false, c(4, 11), c(1, 2), c(2, 4), c(3, 6), c(1, 8)));
	}

	@Test
	public void flushIsFourInHandButAllFiveInCrib() {
		Card[] hearts = {c(2, 1), c(2, 3), c(2, 7), c(2, 12)};
		// Four hearts score 4 in the hand, or 5 with a heart up. The crib needs all five, so it
		// gets 0 and then 5.
		assertEquals(4, show(false, c(1, 9), hearts));
		assertEquals(5, show(false, c(2, 9), hearts));
		assertEquals(0, show(true, c(1, 9), hearts));
		assertEquals(5, show(true, c(2, 9), hearts));
	}

	@Test
	public void jackCutAsStarterPegsTwoForTheDealer() {
		e.setDealer(GameEngine.PLAYERN);
		e.setUpcard(c(3, 11));
		p.motionSeq = 4;
		// A jack as starter sets STATE_PEG_MOVE and pegs 2 for North, the dealer; a ten goes
		// straight to STATE_PLAY.
		p.exitAnimationCutUpcard();
		assertEquals(GameEngine.STATE_PEG_MOVE, e.getState());
		assertEquals(GameEngine.PLAYERN, p.motionPlayer);
		assertEquals(2, p.motionScore);
		e.setUpcard(c(3, 10));
		p.motionSeq = 4;
		p.exitAnimationCutUpcard();
		assertEquals(GameEngine.STATE_PLAY, e.getState());
	}

	// One card laid in the play; returns the points the game pegs for it.
	int play(int player, Card card) {
		e.setTurn(player);
		Card[] hand = e.getHand(player);
		hand[e.getCardListIndexFromCard(hand, card)] = null;
		e.pushCardInDiscard(player, card);
		// The points are the combination points of the discard plus getLastScore.
		return e.getDiscardCombPoint(e.getDiscardComb()) + e.getLastScore();
	}

	@Test
	public void playScoresFifteenPairsThirtyOneAndRuns() {
		Card[] s = {c(1, 7), c(1, 8), c(1, 2), c(3, 3), c(2, 1), c(1, 13)};
		Card[] n = {c(2, 8), c(3, 8), c(2, 4), c(4, 5), c(4, 13)};
		deal(e.layout.handS, s);
		deal(e.layout.handN, n);
		// 7 gives 7 (0), 8 makes 15 (2), 8 makes 23 with a pair (2), and 8 makes 31 with three of
		// a kind (6 + 2 = 8). The count then restarts with 2.
		assertEquals(0, play(1, s[0]));
		assertEquals(2, play(2, n[0]));
		assertEquals(2, play(1, s[1]));
		assertEquals(8, play(2, n[1]));
		assertEquals(0, play(1, s[2]));
		assertEquals(2, e.getDiscardPoint());
		assertEquals(0, play(2, n[2]));
		// 2 4 3 make a run of three (3), then 5 gives 14 with a run of four (4), then the ace
		// gives 15 with a run of five and a fifteen (5 + 2 = 7).
		assertEquals(3, play(1, s[3]));
		assertEquals(4, play(2, n[3]));
		assertEquals(7, play(1, s[4]));
	}

	@Test
	public void goWhenNoCardFitsAndOneForTheLastCard() {
		Card[] s = {c(1, 13), c(1, 7), c(4, 4)};
		Card[] n = {c(2, 12), c(3, 5)};
		deal(e.layout.handS, s);
		deal(e.layout.handN, n);
		play(1, s[0]);
		play(2, n[0]);
		// K, Q and 7 make 27, so North's only card, a 5, would reach 32: North must go.
		assertEquals(0, play(1, s[1]));
		e.setTurn(2);
		assertTrue(e.checkGo());
		assertFalse(e.checkDiscard(0));
		e.setTurn(1);
		assertFalse(e.checkGo());
		// South lays 4 for exactly 31 (2), and North's 5 starts a new count and pegs 1 as the last
		// card, leaving the count at 5.
		assertEquals(2, play(1, s[2]));
		assertEquals(1, play(2, n[1]));
		assertEquals(5, e.getDiscardPoint());
	}

	@Test
	public void secondGoPegsOneForTheLastCardLaid() {
		deal(e.layout.handS, c(1, 9));
		deal(e.layout.handN, c(2, 9));
		e.setState(GameEngine.STATE_PLAY);
		e.pushCardInDiscard(1, c(1, 13));
		e.pushCardInDiscard(2, c(2, 13));
		e.pushCardInDiscard(1, c(3, 7));
		e.setTurn(2);
		p.clickPlayGo();
		// With K, K and 7 at 27, both sides hold only a 9. North's go pegs nothing, South's second
		// go pegs 1 for player 1, and North may then lay again.
		assertEquals(0, p.motionScore);
		e.setTurn(1);
		p.clickPlayGo();
		assertEquals(1, p.motionScore);
		assertEquals(1, p.motionPlayer);
		e.setTurn(2);
		assertTrue(e.checkDiscard(0));
	}

	@Test
	public void everyLevelDiscardsAndPlaysLegalCards() {
		// Each level must discard two different cards that are really in the hand. At a count of
		// 10 + 9 + 9 = 28, it must lay a card that checkDiscard accepts, which rules out North's K
		// and Q.
		int[] levels = {5, 1, 2, 3, 4};
		for (int level : levels) {
			e.initGame();
			e.layout.discard.clear();
			host.main.brain.initLevel(level);
			host.main.brain.initGame();
			e.setTurn(2);
			deal(e.layout.handN, c(1, 5), c(2, 11), c(3, 2), c(4, 9), c(1, 12), c(2, 6));
			deal(e.layout.handS, c(1, 1), c(2, 2), c(3, 3), c(4, 4), c(1, 6), c(2, 7));
			int[] d = host.main.brain.checkDiscard();
			assertNotEquals(d[0], d[1]);
			assertNotNull(e.layout.handN[d[0]]);
			assertNotNull(e.layout.handN[d[1]]);
			e.setUpcard(c(4, 1));
			deal(e.layout.handN, c(1, 13), c(2, 12), c(3, 3), c(4, 2));
			deal(e.layout.handS, c(1, 1), c(2, 4));
			e.pushCardInDiscard(2, c(2, 10));
			e.pushCardInDiscard(1, c(3, 9));
			e.pushCardInDiscard(2, c(4, 9));
			e.setTurn(2);
			assertTrue("level " + level, e.checkDiscard(host.main.brain.checkPlay()));
		}
	}

	@Test
	public void cardsPilesAndCombinationsSurviveTheirDataStrings() {
		Card a = c(2, 11);
		a.setReverse(true);
		Card b = new Card();
		b.setDataString(a.getDataString());
		// A round trip through the data string keeps the value, the key and the face-down flag.
		assertTrue(b.equalValue(a) && b.equalKey(a) && b.getReverse());
		CardPile pile = new CardPile();
		pile.pushCardList(new Card[] {a, c(4, 1)});
		CardPile pile2 = new CardPile();
		pile2.setDataString(pile.getDataString());
		assertTrue(pile2.equal(pile));
		CardComb comb = new CardComb();
		comb.setDataString(new CardComb(new Card[] {a, c(1, 11)}, GameEngine.COMB_PAIR).getDataString());
		assertEquals(GameEngine.COMB_PAIR, comb.getComb());
		// The second card of the pair keeps key 11, the key c(1, 11) was given.
		assertEquals(11, comb.getCard()[1].getKey());
	}
}
