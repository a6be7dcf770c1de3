/*
 * Holds the state and rules of a two-player cribbage game: it builds and shuffles the 52-card deck
 * into a CardLayout, tracks the dealer, the turn and two leapfrogging pegs per player, and scores
 * both the pegging pile and the show. Pegging reads layout.discard together with discardPlayer, a
 * parallel array of card owners that pushCardInDiscard keeps aligned. Show scoring enumerates
 * every subset of a hand plus the upcard, keeps the largest combination of each kind, and checks a
 * player's claims against what is already claimed so that nested runs or pairs are not scored
 * twice. newgame resets the whole match and initGame resets one hand. Several methods read
 * main.engine and main.settings rather than this object's own fields.
 */
package com.game.good.cribbage;

import java.util.ArrayList;
import java.util.Random;

/**
 * Cloneable: clone gives the copy its own layout clone and its own discardPlayer array, while
 * main, upcard and every other object reference stay shared with the source.
 */
public class GameEngine implements Cloneable {
    /**
     * Ids for the screen and flow state held in state. The numbers do not follow the order of
     * play, so they only identify a state and carry no order.
     */
    static final int STATE_NONE                =  0;
    static final int STATE_CUT                 =  1;
    static final int STATE_CUT_END             = 30;
    static final int STATE_CUT_MOVE            = 29;
    static final int STATE_CUT_UPCARD          =  6;
    static final int STATE_CUT_UPCARD_MOVE     = 31;
    static final int STATE_CUT_UPCARD_END      = 32;
    static final int STATE_DEAL                =  2;
    static final int STATE_DISCARD_ELDER       =  3;
    static final int STATE_DISCARD_YOUNGER     =  4;
    static final int STATE_DISCARD_MOVE        =  5;
    static final int STATE_PLAY                =  7;
    static final int STATE_PLAY_MOVE           =  8;
    static final int STATE_PLAY_BACK           =  9;
    static final int STATE_SHOW_ELDER          = 10;
    static final int STATE_SHOW_YOUNGER1       = 11;
    static final int STATE_SHOW_YOUNGER2       = 12;
    static final int STATE_SHOW_CRIB           = 13;
    static final int STATE_SHOW_MOVE           = 14;
    static final int STATE_CHECK_COMB          = 21;
    static final int STATE_CHECK_MUGGINS       = 22;
    static final int STATE_PEG_MOVE            = 15;
    static final int STATE_CONFIRM_PEG_HIS_HEELS = 23;
    static final int STATE_CONFIRM_PEG_GO      = 24;
    static final int STATE_CONFIRM_PEG_PLAY1   = 25;
    static final int STATE_CONFIRM_PEG_PLAY2   = 26;
    static final int STATE_CONFIRM_PEG_COMB    = 27;
    static final int STATE_CONFIRM_PEG_MUGGINS = 28;
    static final int STATE_MUGGINS_ELDER      = 17;
    static final int STATE_MUGGINS_YOUNGER1   = 18;
    static final int STATE_MUGGINS_YOUNGER2   = 19;
    static final int STATE_MUGGINS_MOVE       = 20;
    static final int STATE_GAME_END            = 16;
    static final int STATE_REDEAL              = 33;
    static final int STATE_ANALYTICS           = 100;
    static final int STATE_COMB_DIALOG         = 101;

    /**
     * Coarse phase ids held in gameState, separate from the finer state above.
     */
    static final int GAME_STATE_NONE    = 0;
    static final int GAME_STATE_CUT     = 1;
    static final int GAME_STATE_DEAL    = 2;
    static final int GAME_STATE_DISCARD = 3;
    static final int GAME_STATE_CUT_UPCARD = 4;
    static final int GAME_STATE_PLAY    = 5;
    static final int GAME_STATE_SHOW    = 6;
    static final int GAME_STATE_MUGGINS = 7;
    static final int GAME_STATE_REDEAL  = 8;
    /**
     * CARD_COUNT_HAND_MAX times MAX_PLAYER_COUNT (7 * 2 = 14) sizes discardPlayer, which is the
     * number of pegging-pile slots that can record an owner.
     */
    static final int CARD_COUNT           = 52;
    static final int CARD_COUNT_CRIB      = 2;
    static final int CARD_COUNT_HAND_MAX  = 7;
    /**
     * Number of ranks. checkRun uses it to size its rank-presence table, indexed as rank - 1.
     */
    static final int CARD_SEQ_COUNT       = 13;
    static final int CHECK_FIFTEEN = 15;
    static final int CHECK_THIRTY_ONE = 31;
    static final int CHECK_RUN_LENGTH = 3;
    /**
     * Combination kind ids. sortAllComb puts higher ids first, so renumbering them changes the
     * order in which combinations are listed.
     */
    static final int COMB_NONE            = 0;
    static final int COMB_FIFTEEN         = 1;
    static final int COMB_PAIR            = 2;
    static final int COMB_PAIR_ROYAL      = 3;
    static final int COMB_DOUBLE_PAIR_ROYAL = 4;
    static final int COMB_RUN             = 5;
    static final int COMB_FLUSH           = 6;
    static final int COMB_HIS_NOBS        = 7;
    static final int COMB_HIS_HEELS       = 8;
    /**
     * NOPLAYER (3) is kept distinct from PLAYERS (1) and PLAYERN (2). It fills unused
     * discardPlayer slots and is what checkWinner returns on a tie.
     */
    static final int NOPLAYER  = 3;
    /**
     * Peg ids accepted by getPegScore and returned by getMovePeg.
     */
    static final int PEGS1  = 1;
    static final int PEGS2  = 2;
    static final int PEGN1  = 3;
    static final int PEGN2  = 4;
    /**
     * Point values. Runs and flushes have no constant because getCombPoint scores them at one
     * point per card.
     */
    static final int POINT_FIFTEEN         = 2;
    static final int POINT_PAIR            = 2;
    static final int POINT_PAIR_ROYAL      = 6;
    static final int POINT_DOUBLE_PAIR_ROYAL = 12;
    static final int POINT_FIVE_LEADING    = 3;
    static final int POINT_HIS_NOBS        = 1;
    static final int POINT_HIS_HEELS       = 2;
    static final int POINT_DISCARD_ONE     = 1;
    static final int POINT_DISCARD_TWO     = 2;
    static final int BOARD_HOLE_COUNT_60  = 60;
    static final int BOARD_HOLE_COUNT_120 = 120;
    static final int BOARD_INIT_COUNT = 2;
    // 最初のシャッフル回数
    static final int SHUFFLE_COUNT1 = 60000;
    /**
     * Attempt and interleave counts used by shuffleCardLittle.
     */
    static final int SHUFFLE_COUNT1_LITTLE = 600;
    // 2回目以降のシャッフル回数間隔
    static final int SHUFFLE_COUNT2 = 1000;
    static final int SHUFFLE_COUNT2_LITTLE = 10;
    /**
     * Game lengths chosen by getTargetScore for the five, six and seven card variants. addScore
     * also caps every peg at this value.
     */
    static final int TARGET_SCORE_FIVE = 61; 
    static final int TARGET_SCORE_SIX = 121; 
    static final int TARGET_SCORE_SEVEN= 181;
    static final int MAX_PLAYER_COUNT = 2;
    static final int PLAYERS = 1;
    static final int PLAYERN = 2;

  /**
   * Gives access to settings and to main.engine. Methods that read main.engine use that engine's
   * turn and pegs, not this object's fields, which matters when they are called on a clone.
   */
  Main main;
  static final int RANK_JACK = 11;
  // カードの集合
  CardLayout layout;
  boolean playing; // マッチ中か否か
  /**
   * Holds PLAYERS or PLAYERN. initTurn sets it back to the dealer, and changeTurn flips it.
   */
  int turn;
  int gameState;
  int dealer;
  /**
   * When true, checkFlush measures against the crib size and rejects a four-card crib flush that
   * leaves out the upcard.
   */
  boolean flgCrib;
  /**
   * Null until a card is cut. getCheckCard, checkHisNob, checkHisHeel and checkFlush each test for
   * null before using it.
   */
  Card upcard;
  /**
   * Per-player running totals changed through setPlayerCombScore and addPlayerCombScore for the
   * turn player. initGame sets them back to zero.
   */
  int combScoreS;
  int combScoreN;
  int state;

  boolean initDeal;
  /**
   * Cleared by initGame.
   */
  boolean flgGo;
  /**
   * While true, checkDiscard lets any held card be played and checkGo never reports a go.
   */
  boolean flgGoReset;

  /**
   * Count of hands dealt. newgame starts it at 1 and countDeal adds one.
   */
  int deal;

  /**
   * Each player has two pegs. setScore moves the trailing peg ahead of the leading one, so a
   * player's score is the larger of the pair.
   */
  int pegS1;
  int pegS2;
  int pegN1;
  int pegN2;

  /**
   * Index i holds the owner of the i-th card in layout.discard, and NOPLAYER marks slots with no
   * card yet. It stays aligned only when cards enter the pile through pushCardInDiscard.
   */
  int discardPlayer[];

  /**
   * discardPlayer stays null until initGame runs, and clone reads its length, so newgame or
   * initGame must come before clone.
   */
  public GameEngine(Main main) {
    this.main = main;
    layout = new CardLayout();
    playing = false;
  }

  /**
   * Copies every field with super.clone, then replaces layout and discardPlayer with copies. The
   * catch branch returns null, but it is not reached in practice because the class implements
   * Cloneable.
   */
  public GameEngine clone() {
    try {
      GameEngine result = (GameEngine)super.clone();
	  result.layout = this.layout.clone();
	  result.discardPlayer = new int[this.discardPlayer.length];
	  for (int i=0; i<this.discardPlayer.length; i++) {
	    result.discardPlayer[i] = this.discardPlayer[i];
	  }
      return result;
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }
  /**
   * Fills the first 52 slots in suit-major order, giving each card key (suit - 1) * 13 + rank. For
   * example, suit 2 rank 1 gets key 14 at index 13. The array must have at least 52 slots.
   */
  public void initCardList(Card[] cardList) {
       int key = 0;
       Card card;
       for (int suit = 1; suit <= 4; suit++) {
         for (int rank = 1; rank <= 13; rank++) {
           card = new Card();
           card.setKey( ++key );
           card.setSuit( suit );
           card.setRank( rank );
           // カードの描画をリバースにしたい場合Trueにする
           card.setReverse(true);
           cardList[ key -1 ] = card;
         }
       }
  }
  /**
   * Installs a fresh deck in unshuffled order. newgame uses this form.
   */
  public void initLayout() {
    Card[] cardHand = new Card[CARD_COUNT];
    initCardList(cardHand);
    layout.setLayout(cardHand);
  }
  // カードを新品にし、シャッフルし、配置する
  public void initLayoutShuffle() {
    Card[] cardHand = new Card[CARD_COUNT];
    initCardList(cardHand);
    shuffleCard( cardHand );
    layout.setLayout(cardHand);
  }
  /**
   * Full shuffle: 60000 swap attempts, with an interleave every 1000 attempts.
   */
  public void shuffleCard(Card[] cardList) {
    shuffleCard( cardList ,SHUFFLE_COUNT1 ,SHUFFLE_COUNT2  );
  }
  /**
   * Light shuffle: 600 swap attempts, with an interleave every 10 attempts.
   */
  public void shuffleCardLittle(Card[] cardList) {
    shuffleCard( cardList ,SHUFFLE_COUNT1_LITTLE ,SHUFFLE_COUNT2_LITTLE  );
  }
  /**
   * shuffleInterval must not be zero, because i % 0 throws ArithmeticException. shuffleCount 0
   * leaves the deck as it is.
   */
  public void shuffleCard(Card[] cardList, int shuffleCount, int shuffleInterval) {
        int first, second;
        Card card;
        // shuffleCount random swaps are attempted. Picks that land on the same index are skipped, so fewer
        // exchanges may happen.
        for (int i = 0; i < shuffleCount; i++) {
          // Both picks are uniform over every index, including slots that hold null.
          first = new Random().nextInt(cardList.length);
          second = new Random().nextInt(cardList.length);
          if (first != second) {
            card = cardList[first];
            cardList[first] = cardList[second];
            cardList[second] = card;
          }
          // Every shuffleInterval swaps, starting with the first, the deck is interleaved: the first half goes
          // to the even positions and the rest to the odd ones. With 52 cards, cards 0-25 land on
          // 0, 2, ... 50 and cards 26-51 on 1, 3, ... 51.
          if (i % shuffleInterval == 0) {

            // A separate buffer is needed because interleaving in place would overwrite cards that
            // have not been moved yet.
            Card[] temp = new Card[cardList.length];
            int count = 0;

            // With an odd length the even slots take one more card. For length 5, cards 0 to 2 go
            // to slots 0, 2 and 4, and cards 3 and 4 go to slots 1 and 3.
            for (int j = 0; j < temp.length; j += 2) {
              temp[ j ] = cardList[ count++ ];
            }
            for (int j = 1; j < temp.length; j += 2) {
              temp[ j ] = cardList[ count++ ];
            }
            for (int k=0; k<cardList.length; k++) { // 抜き差ししてちゃんと
              cardList[k] = temp[k];
            }
          }
        }
  }
  /**
   * Match reset: the deal counter goes to 1, the dealer to PLAYERS and all four pegs to 0, then
   * the unshuffled layout is installed, the turn is set to the dealer and the hand state is reset.
   * playing is not changed here.
   */
  public void newgame() {
    deal = 1;
    initDeal = false;
    dealer = PLAYERS;
    pegS1 = 0;
    pegS2 = 0;
    pegN1 = 0;
    pegN2 = 0;
    initLayout();
    initDealer();
    initGame();
  }
  /**
   * Per-hand reset. Pegs, dealer and deal count are kept, while the upcard, flags, comb scores and
   * the 14-slot owner array (all NOPLAYER) start over.
   */
  public void initGame() {
    state = STATE_NONE;
    gameState = GAME_STATE_NONE;
    upcard = null;
    discardPlayer = new int[CARD_COUNT_HAND_MAX*MAX_PLAYER_COUNT];
    for (int i=0; i<discardPlayer.length; i++) { discardPlayer[i] = NOPLAYER; }
    flgGo = false;
    flgGoReset = false;
    combScoreS = 0;
    combScoreN = 0;
  }
  public CardLayout getCardLayout() {
    return layout;
  }
  public void setCardLayout(CardLayout layout) {
    this.layout = layout;
  }
  public boolean getPlaying() {
    return playing;
  }
  public void setPlaying(boolean playing) {
    this.playing = playing;
  }
  public int getDeal() {
    return deal;
  }
  public void setDeal(int deal) {
    this.deal = deal;
  }
  public void countDeal() {
    this.deal++;
  }
  public boolean getInitDeal() {
    return initDeal;
  }
  public void setInitDeal(boolean initDeal) {
    this.initDeal = initDeal;
  }
  /**
   * Only sets the turn to the current dealer. The dealer itself is not changed.
   */
  public void initDealer() {
    initTurn();
  }
  public int getDealer() {
    return dealer;
  }
  /**
   * Also moves the turn to the new dealer.
   */
  public void setDealer(int dealer) {
    this.dealer = dealer;
    initTurn();
  }
  /**
   * Any dealer value other than PLAYERS becomes PLAYERS. The turn then goes to the new dealer.
   */
  public void changeDealer() {
    if (dealer == PLAYERS) {
      dealer = PLAYERN;
    } else {
      dealer = PLAYERS;
    }
    initTurn();
  }
  public int getNonDealer() {
    if (dealer == PLAYERS) {
      return PLAYERN;
    } else {
      return PLAYERS;
    }
  }
  public void initTurn() {
    turn = dealer;
  }
  public int getTurn() {
    return turn;
  }
  public void setTurn(int turn) {
    this.turn = turn;
  }
  public void changeTurn() {
    if (turn == PLAYERS) {
      turn = PLAYERN;
    } else {
      turn = PLAYERS;
    }
  }
  /**
   * Based on turn, not dealer. getNonDealer is the dealer-based counterpart.
   */
  public int getOpponent() {
    if (turn == PLAYERS) {
      return PLAYERN;
    } else {
      return PLAYERS;
    }
  }
  public int getState() {
    return state;
  }
  public void setState(int state) {
    this.state = state;
  }
  public int getGameState() {
    return gameState;
  }
  public void setGameState(int gameState) {
    this.gameState = gameState;
  }
  public Card getUpcard() {
    return upcard;
  }
  public void setUpcard(Card upcard) {
    this.upcard = upcard;
  }
  /**
   * Chooses one of the non-null cards in layout.cut uniformly and returns its array index,
   * stepping over nulls. For [null, A, null, B] with a random 1, A is counted and B's index 3 is
   * returned. If every slot is null, nextInt(0) throws IllegalArgumentException.
   */
  public int getCutIndexRandom() {
    int result = -1;
    Card[] cardHand = layout.cut;
    int count = getCardCount(cardHand);
    int cut = new Random().nextInt(count);
    int count2 = 0;
    for (int i = 0; i < cardHand.length; i++) {
      if (cardHand[i] == null) {
      } else {
        if (count2 >= cut) {
          result = i;
          break;
        } else {
          count2++;
        }
      }
    }
    return result;
  }
/**
 * @return 目標ホール数
 */
  public int getTargetScore() {
      // A variant value outside the three listed cases leaves the result at 0.
      int result = 0;
      switch (main.settings.getNetVariant() ) {
      case GameSettings.VARIANT_FIVE_CARD:
        result = TARGET_SCORE_FIVE;
        break;
      case GameSettings.VARIANT_SIX_CARD:
        result = TARGET_SCORE_SIX;
        break;
      case GameSettings.VARIANT_SEVEN_CARD:
        result = TARGET_SCORE_SEVEN;
        break;
      }
      return result;

  }
  public int getCountDeal() {
    // Cards dealt per player: 5, 6 or 7. Any other variant gives 0.
    int result = 0;
    switch (main.settings.getNetVariant() ) {
    case GameSettings.VARIANT_FIVE_CARD:
      result = 5;
      break;
    case GameSettings.VARIANT_SIX_CARD:
      result = 6;
      break;
    case GameSettings.VARIANT_SEVEN_CARD:
      result = 7;
      break;
    }
    return result;

  }
  public int getCountHand() {
    // 投げた後のカードの枚数を表す
    return ( getCountDeal() -2 );
  }
/**
 * @return turnのプレイヤーの手札を返す
 */
  public Card[] getPlayerHand() {
    // Uses main.engine's turn, as getOpponentHand, getPlayerCrib and getPlayerWaste also do.
    if (main.engine.getTurn() == PLAYERS) {
      return layout.handS;
    } else {
      return layout.handN;
    }
  }
  public Card[] getOpponentHand() {
    if (main.engine.getTurn() == PLAYERS) {
      return layout.handN;
    } else {
      return layout.handS;
    }
  }
  /**
   * Any value other than PLAYERS, NOPLAYER included, selects the north hand.
   */
  public Card[] getHand(int player) {
    if (player == PLAYERS) {
      return layout.handS;
    } else {
      return layout.handN;
    }
  }
/**
 * @return プレイヤーと相手のうち、turnのプレイヤーのクリブを返す
 */
  public CardPile getPlayerCrib() {
    if (main.engine.getTurn() == PLAYERS) {
        return layout.cribS;
    } else {
      return layout.cribN;
    }
  }
  public CardPile getPlayerWaste() {
    if (main.engine.getTurn() == PLAYERS) {
        return layout.wasteS;
    } else {
      return layout.wasteN;
    }
  }
/**
 * アップカードに手札をあわせて返す
 * @return Card[]
 */
  public Card[] getHandAndPile(int player) {
    // Returns the player's held cards in their existing order with the upcard appended last. A
    // null upcard becomes a null last element.
    ArrayList<Card> list = new ArrayList<Card>();
    Card[] cardList = getHand(player);
    cardList = removeNullFromCardList(cardList);
    for (int i=0; i<cardList.length; i++) {
      list.add(cardList[i]);
    }
    list.add(upcard);
    return list.toArray(new Card[0]);
  }
  /**
   * Keeps the order of the non-null cards and sizes the result to exactly their count.
   */
  public Card[] removeNullFromCardList(Card[] cardHand) {
    Card[] result = new Card[getCardCount(cardHand)];
    int pos = 0;
    for (int i = 0; i < cardHand.length; i++) {
      Card card = cardHand[i];
      if (card == null) {
      } else {
        result[pos] = card;
        pos++;
      }
    }
    return result;
  }
/**
 * @return カードの枚数
 */
  public int getCardCount(Card[] cardHand) {
    int result = 0;
    for (int i = 0; i < cardHand.length; i++) {
      Card card = cardHand[i];
      if (card == null) {
      } else {
        result++;
      }
    }
    return result;
  }
  int getCardCountByRank(Card[] cardHand, int rank) {
    int result = 0;
    for (int i = 0; i < cardHand.length; i++) {
      Card card = cardHand[i];
      if (card == null) {
      } else {
        if (card.getRank() == rank) {
          result++;
        }
      }
    }
    return result;
  }
  /**
   * The score is whichever peg is ahead. On a tie either peg gives the same value.
   */
  public int getScoreS() {
    if (pegS1 >= pegS2) {
      return pegS1;
    } else {
      return pegS2;
    }
  }
  public int getScoreN() {
    if (pegN1 >= pegN2) {
      return pegN1;
    } else {
      return pegN2;
    }
  }
  public int getScore(int player) {
    if (player == PLAYERS) {
      return getScoreS();
    } else {
      return getScoreN();
    }
  }
  // ペグを更新する
  public void setScore(int player, int score) {
    // The trailing peg jumps to the leading peg plus score. For example, with pegS1 = 10, pegS2 =
    // 14 and score 3, pegS1 becomes 17 and pegS2 now trails. At 0/0 the first peg moves.
    if (player == PLAYERS) {
      if (pegS1 <= pegS2) {
        pegS1 = addScore(pegS2, score);
      } else {
        pegS2 = addScore(pegS1, score);
      }
    } else {
      if (pegN1 <= pegN2) {
        pegN1 = addScore(pegN2, score);
      } else {
        pegN2 = addScore(pegN1, score);
      }
    }
  }
  // ペグを進める
  int addScore(int peg ,int score) {
    // Caps at the target. With a target of 121, a peg at 118 and a score of 5, the result is 121,
    // which is what isGameEnd tests.
    int result;
    int target = getTargetScore();
    int total;
    total = peg + score;
    if (total >= target) {
      result = target;
    } else {
      result = total;
    }
    return result;
  }
  public int getPegScore(int peg) {
    // An unknown peg id returns 0.
    int result = 0;
    switch (peg) {
      case PEGS1:
        result = pegS1;
        break;
      case PEGS2:
        result = pegS2;
        break;
      case PEGN1:
        result = pegN1;
        break;
      case PEGN2:
        result = pegN2;
        break;
    }
    return result;
  }
  /**
   * Reads main.engine's pegs. Both pegs at zero give the first peg. Both off zero with the first
   * peg behind also gives the first peg (pegS1 = 5 and pegS2 = 9 give PEGS1). Every other case
   * gives the second peg.
   */
  public int getMovePeg(int player) {
    int peg0;
    int peg1;
    if (player == PLAYERS) {
      peg0 = main.engine.pegS1;
      peg1 = main.engine.pegS2;
      if (peg0 == 0 && peg1 == 0) {
        return PEGS1;
      }
      if (peg0 != 0 && peg1 != 0 && peg0 < peg1) {
        return PEGS1;
      }
      return PEGS2;
    } else {
      peg0 = main.engine.pegN1;
      peg1 = main.engine.pegN2;
      if (peg0 == 0 && peg1 == 0) {
        return PEGN1;
      }
      if (peg0 != 0 && peg1 != 0 && peg0 < peg1) {
        return PEGN1;
      }
      return PEGN2;
    }
  }
  /**
   * While the turn player is on a go, no card is playable.
   */
  public boolean checkDiscard(int index) {
    if (checkGo()) {
      return false;
    }
    return checkDiscard(main.engine.getPlayerHand(), main.engine.getOpponentHand(), index);
  }
  /**
   * The checks run in order. An empty slot is refused. With flgGoReset set, with the opponent out
   * of cards, or with the count at exactly 31, the card is accepted whatever its value. Otherwise
   * it must keep the count at or below 31: at a count of 25 a king (35) is refused and a five (30)
   * is accepted.
   */
  public boolean checkDiscard(Card[] playerHand, Card[] opponentHand, int index) {
    Card card = playerHand[index];
    if (card == null) {
      return false;
    }
    if (flgGoReset) {
      return true;
    }
    if (getCardCount(opponentHand) == 0) {
      return true;
    }
    if (getDiscardPoint() == CHECK_THIRTY_ONE) {
      return true;
    }
    if (getDiscardPoint() + getCardPoint(playerHand[index].getRank()) <= CHECK_THIRTY_ONE ) {
      return true;
    }
    return false;
  }
// 手番のプレイヤーがGOかどうか
  public boolean checkGo() {
    return checkGo(main.engine.getPlayerHand(), main.engine.getOpponentHand());
  }
  /**
   * No go is reported under flgGoReset, at a count of exactly 31, or when the opponent is out of
   * cards and the last card played was the turn player's. Otherwise it is a go exactly when no
   * held card fits under 31.
   */
  public boolean checkGo(Card[] playerHand, Card[] opponentHand) {
    if (flgGoReset) {
      return false;
    }
    if (getDiscardPoint() == CHECK_THIRTY_ONE) {
      return false;
    }
    if (getCardCount(opponentHand) == 0 && getLastPlayer()== main.engine.getTurn() ) {
      return false;
    }
    return checkFreezeHand(playerHand);
  }
/**
 * @return 自分と相手ともにLOGかどうか
 */
  public boolean checkFreeze() {
    if (! checkFreezeHand(layout.handS)) {
      return false;
    }
    if (! checkFreezeHand(layout.handN)) {
      return false;
    }
    return true;
  }
/**
 * @return handがLOGかどうか
 */
  public boolean checkFreezeHand(Card[] cardHand) {
    int discardPoint = getDiscardPoint();
    for (int i = 0; i < cardHand.length; i++) {
      Card card = cardHand[i];
      if (card == null) {
      } else {
        if (discardPoint + getCardPoint(card.getRank()) <= CHECK_THIRTY_ONE ) {
          return false;
        }
      }
    }
    return true;
  }
  /**
   * The owner is written at the pile's current size before the card is pushed, so both end up at
   * the same index.
   */
  public void pushCardInDiscard(int player, Card card) {
    int pos = layout.discard.size();
    discardPlayer[pos] = player;
    layout.discard.pushCard(card);
  }
/**
 * @return 現在のカウントの合計(31を超えた時点でリセット)
 */
  public int getDiscardPoint() {
    // Walks the pile keeping a running count. When a card takes the count past 31, the count
    // restarts at that card's value. For 10, 10, 10, 5 the sum goes 10, 20, 30, 35 and ends at 5.
    // A count of exactly 31 is kept until the next card arrives.
    int sum = 0;
    int point;
    Card card;
    Card[] cardList = layout.discard.getCardList();
    for (int i = 0; i < cardList.length; i++) {
      card = cardList[i];
      if (card != null) {
        point = getCardPoint( card.getRank());
        sum = sum + point;
        if (sum > CHECK_THIRTY_ONE) {
          sum = point;
        }
      }
    }
    return sum;
  }
/**
 * @return 現在のカウントが始まった捨て札のインデックスを返す
 */
  public int getDiscardEnableIndex() {
    // Does the same walk as getDiscardPoint but records the index of the card that restarted the
    // count. For 10, 10, 10, 5 it returns 3, and it returns 0 if the count never restarted. The
    // index refers to the array returned by getCardList.
    int pos = 0;
    int sum = 0;
    int point;
    Card card;
    Card[] cardList = layout.discard.getCardList();
    for (int i = 0; i < cardList.length; i++) {
      card = cardList[i];
      if (card != null) {
        point = getCardPoint( card.getRank());
        sum = sum + point;
        if (sum > CHECK_THIRTY_ONE) {
          pos = i;
          sum = point;
        }
      }
    }
    return pos;
  }
  /**
   * The five-card variant ends pegging when neither hand can play, which also covers two empty
   * hands. The other variants end it only when both hands are empty.
   */
  public boolean isPlayEnd() {
    if (main.settings.getNetVariant() == GameSettings.VARIANT_FIVE_CARD) {
      if (checkFreeze()) {
        return true;
      }
    } else {
      if ( getCardCount(layout.handS) == 0 && getCardCount(layout.handN) ==0) {
        return true;
      }
    }
    return false;
  }
  /**
   * The game ends as soon as either player's leading peg reaches the target. addScore never lets a
   * peg go beyond it.
   */
  public boolean isGameEnd() {
    boolean result = false;
    int target = getTargetScore();
    int scores = this.getScoreS();
    int scoren = this.getScoreN();
    if (target <= scores || target <= scoren) {
      result = true;
    };
    return result;

  }
  /**
   * Compares leading pegs. Equal scores return NOPLAYER.
   */
  public int checkWinner() {
    int result;
    int scores = this.getScoreS();
    int scoren = this.getScoreN();
    if (scores > scoren) {
      result =PLAYERS ;
    } else if (scores < scoren) {
      result =PLAYERN ;
    } else {
      result = NOPLAYER ;
    }
    return result;
  }
  /**
   * Matches by key and skips null slots. It returns -1 when the card is absent, and card itself
   * must not be null.
   */
  public int getCardListIndexFromCard(Card[] cardList, Card card) {
    int result = -1;
    for (int i = 0; i < cardList.length; i++) {
      Card card0 = cardList[i];
      if (card0 != null) {
        if (card0.getKey() == card.getKey()) {
          result = i;
          break;
        }
      }
    }
    return result;
  }
  public int getCardListIndexFromKey(Card[] cardList, int key) {
    int result = -1;
    for (int i = 0; i < cardList.length; i++) {
      Card card0 = cardList[i];
      if (card0 != null) {
        if (card0.getKey() == key) {
          result = i;
          break;
        }
      }
    }
    return result;
  }
/**
 * @param cardList
 * @return cardList のコピー
 */
  public Card[] copyCardList(Card[] cardList) {
    // Shallow copy: a new array that holds the same Card objects.
    Card[] result = new Card[cardList.length];
    for (int i = 0; i < cardList.length; i++) {
      result[i] = cardList[i];
    }
    return result;
  }
  public int getCombScoreS() {
    return combScoreS;
  }
  public int getCombScoreN() {
    return combScoreN;
  }
// 変数のセットと取得に統一性が無いので、なんとかしなければならない
  public int getPlayerCombScore() {
    // Uses this object's turn, unlike the hand getters, which use main.engine's turn.
    return getPlayerCombScore(turn);
  }
  public int getPlayerCombScore(int player) {
    if (player == PLAYERS) {
      return combScoreS;
    } else {
      return combScoreN;
    }
  }
  /**
   * Sets the total of the player given by this.turn. addPlayerCombScore adds to it instead.
   */
  public void setPlayerCombScore(int combScore) {
    if (turn == PLAYERS) {
      combScoreS = combScore;
    } else {
      combScoreN = combScore;
    }
  }
  public void addPlayerCombScore(int combScore) {
    if (turn == PLAYERS) {
      combScoreS += combScore;
    } else {
      combScoreN += combScore;
    }
  }
  public int getLastPlayer() {
    // The owner recorded for the last slot of the pile's card list.
    Card[] cardHand = layout.discard.getCardList();
    return discardPlayer[cardHand.length -1];
  }
  public int getLastScore() {
    // Pegging points for the card just played. A count of 31 gives 2. A count of 15 gives 3 when
    // both hands are empty (fifteen plus last card) and 2 otherwise. One point goes for a go or
    // last card when one hand is empty and the other is stuck, or when play has ended. Everything
    // else gives 0.
    Card[] hand0 = main.engine.getPlayerHand();
    Card[] hand1 = main.engine.getOpponentHand();
    int point =  main.engine.getDiscardPoint();
    if (point == CHECK_THIRTY_ONE) {
      return 2;
    }
    if (point == CHECK_FIFTEEN) {
      if (getCardCount(hand1) == 0 && getCardCount(hand0) == 0) {
            return 3;
      } else {
        return 2;
      }
    }
    if (getCardCount(hand1) == 0 && checkFreezeHand(hand0)) {
      return 1;
    }
    if (getCardCount(hand0) == 0 && checkFreezeHand(hand1)) {
      return 1;
    }
    if ( isPlayEnd()) {
      return 1;
    }
    return 0;
  }
// 捨て札のコンビネーション
  public int getDiscardComb() {
    // Tests the largest group of equal ranks first, so four equal ranks report a double pair royal
    // rather than a pair. A run is checked only when no pair applies, so for 7, 7, 7 the result is
    // a pair royal.
    int result = COMB_NONE;
    if ( checkDiscardPair( COMB_DOUBLE_PAIR_ROYAL )) {
      result = COMB_DOUBLE_PAIR_ROYAL;
    }  else if ( checkDiscardPair( COMB_PAIR_ROYAL )) {
      result = COMB_PAIR_ROYAL;
    }  else if ( checkDiscardPair( COMB_PAIR )) {
      result = COMB_PAIR;
    } else if (checkDiscardRun() > 0) {
      result = COMB_RUN;
    }
    return result;
  }
  /**
   * Run points are recomputed from the pile and equal the run's length. Kinds other than pairs and
   * runs score 0.
   */
  public  int getDiscardCombPoint(int comb) {
    int result;
    switch (comb) {
    case COMB_PAIR:
      result = POINT_PAIR;
      break;
    case COMB_PAIR_ROYAL:
      result = POINT_PAIR_ROYAL;
      break;
    case COMB_DOUBLE_PAIR_ROYAL:
      result = POINT_DOUBLE_PAIR_ROYAL;
      break;
    case COMB_RUN:
      result = checkDiscardRun();
      break;
    default:
      result = 0;
    }
    return result;
  }
/**
 * 現在のカウント内で、末尾の comb 枚が同じランクかどうか
 */
  public boolean checkDiscardPair(int comb) {
    Card[] cardList = layout.discard.getCardList();
    int index = getDiscardEnableIndex();
    // The kind id doubles as the card count (pair 2, pair royal 3, double pair royal 4), and the
    // tail must lie inside the current count. Too few cards since the count restarted gives false.
    if (cardList.length - index < comb) {
      return false;
    }
    int rank = cardList[cardList.length -1].getRank();
    for (int i = 1; i < comb; i++) {
      if (rank != cardList[cardList.length -i -1].getRank()) {
        return false;
      }
    }
    return true;
  }
/**
 * 現在のカウント内で、末尾のカードが作る最長のランの枚数を返す
 */
  public int checkDiscardRun() {
    // Tries the longest tail first, from every card since the count restarted down to three cards.
    // For 9, 3, 5, 4 the four-card tail fails because of the 9, and the last three cards give 3.
    // The reversed copy does not matter because checkRun only looks at which ranks are present.
    Card[] cardList = layout.discard.getCardList();
    int index = getDiscardEnableIndex();
    int result;
    int i = cardList.length -index;
    while (i >= 3) {
      Card[] temp = new Card[i];
      for (int j = 0; j < i; j++) {
        temp[j] = cardList[ cardList.length -j -1];
      }
      result = checkRun(temp);
      if (result > 0) {
        return result;
      }
      i--;
    }
    return 0;
  }
// コンビネーションの合計を返す
  public int getCombTotal(CardComb[] combList) {
    int sum = 0;
    for (int i = 0; i < combList.length; i++) {
      sum += getCombPoint( combList[i] );
    }
    return sum;
  }
  public int getCombPoint(CardComb comb) {
    return getCombPoint(comb.card, comb.comb);
  }
  /**
   * Runs and flushes score one point per card. Any other kind, his heels included, gives 0.
   */
  public int getCombPoint(Card[] combCard, int comb) {
    int result = 0;
    switch (comb) {
    case COMB_FIFTEEN:
      result = POINT_FIFTEEN;
      break;
    case COMB_PAIR:
      result = POINT_PAIR;
      break;
    case COMB_PAIR_ROYAL:
      result = POINT_PAIR_ROYAL;
      break;
    case COMB_DOUBLE_PAIR_ROYAL:
      result = POINT_DOUBLE_PAIR_ROYAL;
      break;
    case COMB_RUN:
      result = combCard.length;
      break;
    case COMB_FLUSH:
      result = combCard.length;
      break;
    case COMB_HIS_NOBS:
      result = POINT_HIS_NOBS;
      break;
    default:
    }
    return result;
  }
/**
 * @param combCard
 * @return カードの組み合わせに点数を認める場合True
 */
  public boolean checkComb(Card[] combCard, ArrayList<CardComb> cardCombList, int player) {
    int result = getComb(combCard, cardCombList);
    if (result == COMB_NONE) {
      return false;
    } else if (result == COMB_RUN) {
      if (checkCombRun(combCard, cardCombList, player)) {
        return true;
      } else {
        return false;
      }
    }
    return true;
  }
/**
 * ランには点数が発生しない場合があるので特殊
 */
  boolean checkCombRun(Card[] combCard, ArrayList<CardComb> cardCombList, int player) {
    // Accepts the selection when some true run in the player's hand contains it and that run is
    // not blocked. A run is blocked when it contains an already claimed run that the selection
    // leaves out. For example, with 3-4-5 claimed and the hand holding 3-4-5-6, selecting 3-4-5-6
    // is accepted.
    CardComb[] temp = getAllComb(player);
    for (int i=0; i<temp.length; i++) {
      if(temp[i].comb==COMB_RUN) {
        boolean flgDup=false;
        for (CardComb comb : cardCombList) {
          if (comb.comb == COMB_RUN) {
            if (checkImpCard(temp[i].card, comb.card)) {
              if (checkImpCard(combCard, comb.card)) {
              } else {
                flgDup= true;
                break; // check next card run
              }
            }
          }
        }
        if(!flgDup) {
          if (checkImpCard(temp[i].card, combCard)) {
            return true;
          }
        }
      }
    }
    return false;
  }


/**
 * @param combCard
 * @return カードの組み合わせに発生するスコア
 */
  public int getComb(Card[] combCard, ArrayList<CardComb> cardCombList) {
    // Returns the first kind found by getCombList, in the order flush, run, pair family, fifteen,
    // his nobs. COMB_NONE means nothing scores.
    CardComb[] combList = getCombList(combCard, cardCombList);
    if (combList == null) {
      return COMB_NONE;
    }
    return combList[0].getComb();
  }
  public CardComb[] getCombList(Card[] combCard, ArrayList<CardComb> cardCombList) {
    // Each kind is skipped when an identical combination is already in cardCombList. Flushes, runs
    // and pairs are also skipped when getValidCombPoint leaves them no points. Both null input and
    // an empty result return null. A null cardCombList turns off both filters.
    ArrayList<CardComb> result = new ArrayList<CardComb>();
    if (combCard == null) {
      return null;
    }
    if (checkFlush(combCard)
          && (! checkDupComb(combCard, COMB_FLUSH, cardCombList))
          && (getValidCombPoint(combCard, COMB_FLUSH, cardCombList) > 0)
       ) {
      result.add( new CardComb(combCard, COMB_FLUSH));
    }
    if (checkRun(combCard) > 0
          && (! checkDupComb(combCard, COMB_RUN, cardCombList))
          && (getValidCombPoint(combCard, COMB_RUN, cardCombList) > 0)
       ) {
      result.add( new CardComb(combCard, COMB_RUN));
    }
    if (checkPair(combCard)) {
      // The card count decides the pair kind: two cards make a pair, three a pair royal and four a
      // double pair royal.
      int comb = 0;
      if (combCard.length == 2
           && (! checkDupComb(combCard, COMB_PAIR, cardCombList))
           && (getValidCombPoint(combCard, COMB_PAIR, cardCombList) > 0)
         ) {
        comb = COMB_PAIR;
      } else if (combCard.length == 3
           && (! checkDupComb(combCard, COMB_PAIR_ROYAL , cardCombList))
           && (getValidCombPoint(combCard, COMB_PAIR_ROYAL, cardCombList) > 0)
         ) {
        comb = COMB_PAIR_ROYAL;
      } else if (combCard.length == 4
           && (! checkDupComb(combCard, COMB_DOUBLE_PAIR_ROYAL, cardCombList))
           && (getValidCombPoint(combCard, COMB_DOUBLE_PAIR_ROYAL, cardCombList) > 0)
            ) {
        comb = COMB_DOUBLE_PAIR_ROYAL;
      }
      if( comb != 0 ) {
        result.add( new CardComb(combCard, comb) );
      }

    }
    if (checkFifteen(combCard)
          && (! checkDupComb(combCard, COMB_FIFTEEN, cardCombList))
       ) {
      result.add( new CardComb(combCard, COMB_FIFTEEN));
    }
    if (checkHisNob(combCard)
          && (! checkDupComb(combCard, COMB_HIS_NOBS, cardCombList))
       ) {
      result.add( new CardComb(combCard, COMB_HIS_NOBS));
    }
    if (result.size() > 0) {
      return result.toArray(new CardComb[0]);
    } else {
      return null;
    }
  }

  /**
   * Removes the points of claimed combinations of the same family that this one contains. It
   * returns 0 when a claimed one already contains it, or when an overlapping flush or two
   * overlapping pair royals are involved. For example, with run 3-4-5 (3 points) claimed, run
   * 3-4-5-6 (4 points) is worth 1. With one of its pairs claimed (2 points), a pair royal (6
   * points) is worth 4.
   */
  public int getValidCombPoint(Card[] combCard, int comb, ArrayList<CardComb> cardCombList) {
    int result = getCombPoint(combCard, comb);
    int dup = 0;
    if (cardCombList == null) {
      return result;
    }
    for (CardComb comb0 : cardCombList) {
      if (isSameComb(comb0.comb, comb)
        && (
           comb == COMB_DOUBLE_PAIR_ROYAL || comb == COMB_PAIR_ROYAL
        || comb == COMB_PAIR || comb == COMB_RUN || comb == COMB_FLUSH)) {
        if (checkImpCard(combCard, comb0.card)) {
          dup += getCombPoint(comb0);
        } else if (checkImpCard(comb0.card, combCard)) {
          // 上位のコンビネーションがすでに出ている場合は、スコアを加算しない
          return 0;
        } else {
          // ツーペアの場合は含まれるペアポイントよりも上位なので0になる
          if (checkIntersectionCard(comb0.card, combCard)) {
           if (comb == COMB_FLUSH || (comb == COMB_PAIR_ROYAL && comb0.comb == COMB_PAIR_ROYAL)) {
              return 0;
            }
          }
        }
      }
    }
    result = result - dup;
    if (result > 0) {
      return result;
    } else {
      return 0;
    }
  }
  /**
   * Returns a new list in which claimed combinations of the same family that cardComb contains are
   * dropped, with cardComb appended last. Adding run 3-4-5-6 drops 3-4-5. A null list returns null
   * and nothing is added.
   */
  public ArrayList<CardComb> addCardComb(CardComb cardComb, ArrayList<CardComb> cardCombList) {
    if (cardCombList == null) {
      return null;
    }
    ArrayList<CardComb> result = new ArrayList<CardComb>();
    for (CardComb comb0 : cardCombList) {
      if (cardComb.comb == COMB_FLUSH
        || cardComb.comb == COMB_RUN
        || cardComb.comb == COMB_PAIR
        || cardComb.comb == COMB_PAIR_ROYAL
        || cardComb.comb == COMB_DOUBLE_PAIR_ROYAL
        ) {
        // 派生するコンビネーションを除去する
        if (isSameComb(comb0.comb, cardComb.comb)) {
          // comb0およびcard を cardComb のcard が含む場合は除去
          if (checkImpCard(cardComb.card, comb0.card)) {
          } else {
              result.add(comb0);
          }
        } else {
          result.add(comb0);
        }
      } else {
        result.add(comb0);
      }
    }
    result.add(cardComb);
    return result;
  }
  boolean checkDupComb(Card[] combCard, int comb, ArrayList<CardComb> cardCombList) {
    if (cardCombList == null) {
      return false;
    }
    for (CardComb comb0 : cardCombList) {
      if (checkSameComb(combCard, comb, comb0)) {
        return true;
      }
    }
    return false;
  }
  boolean checkSameComb(CardComb comb1, CardComb comb2) {
    return checkSameComb(comb1.card, comb1.comb, comb2);
  }
// combとcombCardのコンビネーションが重複しているか
  boolean checkSameComb(Card[] combCard, int comb, CardComb comb2) {
    if (combCard.length != comb2.card.length) {
      return false;
    }
    if (comb != comb2.comb) {
      return false;
    }
    for (int i = 0; i < comb2.card.length; i++) {
      if (! containsCard(combCard, comb2.card[i])) {
        return false;
      }
    }
    return true;
  }
  /**
   * True when a claimed combination of the same family contains this one or is contained by it.
   */
  boolean checkImpComb(Card[] combCard, int comb, ArrayList<CardComb> cardCombList) {
    if (cardCombList == null) {
      return false;
    }
    for (CardComb comb0 : cardCombList) {
      if (isSameComb(comb0.comb, comb)) {
        if (checkImpCard(combCard, comb0.card)) {
          return true;
        } else if (checkImpCard(comb0.card, combCard)) {
          return true;
        }
      }
    }
    return false;
  }
/**
 * @param subCard card に含まれるか調べるカード
 * @return card が subCard のカードをすべて含む場合 true
 */
  boolean checkImpCard(Card[] card, Card[] subCard) {
    for (int i = 0; i < subCard.length; i++) {
      if (! containsCard(card, subCard[i] )) {
        return false;
      }
    }
    return true;
  }
/**
 * @param subCard card と共通するカードがあるか調べるカード
 * @return card と subCard に共通するカードが一枚以上ある場合 true
 */
  boolean checkIntersectionCard(Card[] card, Card[] subCard) {
    for (int i = 0; i < card.length; i++) {
      if (containsCard(subCard, card[i])) {
        return true;
      }
    }
    return false;
  }
  /**
   * Every entry in card must be non-null, because each one is dereferenced.
   */
  boolean containsCard(Card[] card, Card matchCard ) {
    for (int i = 0; i < card.length; i++) {
      // キーで同一カードか判定する
      if (card[i].getKey() == matchCard.getKey()) {
        return true;
      }
    }
    return false;
  }
  /**
   * All three pair kinds count as one family. Every other kind matches only itself.
   */
  boolean isSameComb(int comb1, int comb2) {
    if (isCombPair(comb1)) {
      return isCombPair(comb2);
    }
    if (comb1 != comb2) {
      return false;
    }
    return true;
  }
  boolean isCombPair(int comb) {
    if (comb == COMB_PAIR
    || comb == COMB_PAIR_ROYAL
    || comb == COMB_DOUBLE_PAIR_ROYAL
    ) {
      return true;
    }
    return false;
  }
// 全てのコンビネーションを選択する
  public CardComb[] getAllComb(ArrayList<CardComb> combCardList) {
    // All of the turn player's combinations, minus those identical in kind and cards to an entry
    // in combCardList.
    ArrayList<CardComb> list = new ArrayList<CardComb>();
    CardComb[] all = getAllComb();
    for (int i=0; i<all.length; i++) {
      boolean flgDup = false;
      for (CardComb temp : combCardList) {
        if (checkSameComb(all[i], temp)) {
          flgDup = true;
          break;
        }
      }
      if (! flgDup) {
        list.add(all[i]);
      }
    }
    return list.toArray(new CardComb[0]);
  }
  public CardComb[] getAllComb() {
    return getAllComb(turn);
  }
  public CardComb[] getAllComb(int player) {
    CardComb[] result = null;
    ArrayList<CardComb> list = new ArrayList<CardComb>();
    Card[] cardList = getHand(player);
    cardList = removeNullFromCardList(cardList);
    // The extra last slot stands for the upcard, so 4 held cards give 5 flags and 32 subsets.
    boolean[] check = new boolean[cardList.length +1]; // 組み合わせカード
    int count = 0;
    searchAllComb(list, cardList, check, count);
    // Same-family subsets are pruned first and the result is then ordered for display.
    result = removeAllCombDub(list.toArray(new CardComb[0]));
    sortAllComb(result);
    return result;
  }
  CardComb[] removeAllCombDub(CardComb[] cardComb) {
    // Drops every run, flush or pair combination whose cards lie inside another combination of the
    // same family, and repeats until a pass removes nothing. For example, 3-4-5 goes when 3-4-5-6
    // is present, and a pair goes inside its pair royal.
    ArrayList<CardComb> list = new ArrayList<CardComb>();
    while (true) {
      for (int i=0; i<cardComb.length; i++) {
        if (! checkAllCombDup(cardComb, cardComb[i], i)) {
          list.add(cardComb[i]);
        }
      }
      if (cardComb.length == list.size()) {
        return cardComb;
      } else {
        cardComb = list.toArray(new CardComb[0]);
        list.clear();
      }
    }
  }
  boolean checkAllCombDup(CardComb[] cardComb, CardComb comb, int pos) {
    // Fifteens and his nobs are never treated as contained, so every subset that makes 15 is kept
    // separately.
    if (comb.comb == COMB_NONE || comb.comb == COMB_FIFTEEN
       || comb.comb == COMB_HIS_NOBS) {
      return false;
    }
    for (int i=0; i<cardComb.length; i++) {
      if (i != pos) {
        if (isSameComb(cardComb[i].comb, comb.comb)) {
          if (checkImpCard(cardComb[i].card, comb.card)) {
            return true;
          }
        }
      }
    }
    return false;
  }
// 降順
  void sortAllComb(CardComb[] cardCombList) {
    // Higher kind ids come first, from his nobs (7) down to fifteen (1). Within one kind, shorter
    // card lists come first.
    for(int i=0; i<cardCombList.length; i++) {
      for(int j=i+1; j<cardCombList.length; j++) {
           if (cardCombList[i].comb == cardCombList[j].comb) {
            if (cardCombList[i].card.length > cardCombList[j].card.length) {
              CardComb temp = cardCombList[i];
              cardCombList[i] = cardCombList[j];
              cardCombList[j] = temp;
            }
          } else if (cardCombList[i].comb < cardCombList[j].comb) {
              CardComb temp = cardCombList[i];
              cardCombList[i] = cardCombList[j];
              cardCombList[j] = temp;
          }
      }
    }
  }
  void searchAllComb(ArrayList<CardComb> list, Card[] cardList, boolean[] check, int count) {
    // Each flag is tried as true and then as false, and the subset is scored at the leaves. The
    // empty subset yields null and is skipped. Passing a null claimed list means nothing is
    // filtered out.
    if (count >= check.length) {
      Card[] result = null;
      result = getCheckCard( cardList, check);
      if (result == null) {
        return;
      }
      CardComb[] cardComb = getCombList(result, null);
      if (cardComb != null) {
        for (int i=0; i<cardComb.length; i++) {
          list.add(cardComb[i]);
        }
      }
      return;
    }
    check[count] = true;
    searchAllComb(list, cardList, check, count +1);
    check[count] = false;
    searchAllComb(list, cardList, check, count +1);
  }
  Card[] getCheckCard(Card[] cardList, boolean[] check) {
    Card[] result;
    // The flags align with the compacted cardList, and the last flag appends the upcard at the
    // end.
    int count = getCheckCardCount(check);
    if (count == 0) {
      return null;
    }
    result = new Card[count];
    for (int j=0; j<count; j++) {
      result[j] = null;
    }
    int pos = 0;
    for (int i=0; i<cardList.length; i++) {
      Card card = cardList[i];
      if (card == null) {
      } else if (check[i]) {
        result[pos] = card;
        pos++;
      }
    }
    if (upcard != null) {
      if (check[check.length -1]) {
        result[pos] = upcard;
      }
    }
    return result;
  }
  int getCheckCardCount(boolean[] check) {
    int result = 0;
    for (int i=0; i<check.length; i++) {
      if (check[i]) {
        result++;
      }
    }
    return result;
  }
  /**
   * His heels: the upcard is a jack.
   */
  boolean checkHisHeel() {
    if (upcard == null) {
      return false;
    }
    if (upcard.getRank() == RANK_JACK) {
      return true;
    }
    return false;
  }
  /**
   * Exactly one card, a jack of the upcard's suit that is not the upcard itself.
   */
  boolean checkHisNob(Card[] cardList) {
    if (upcard == null) {
      return false;
    }
    if (cardList.length != 1) {
      return false;
    }
    if (upcard.getSuit() == cardList[0].getSuit()
    && cardList[0].getRank() == RANK_JACK
    && cardList[0].getKey() != upcard.getKey()
       ) {
      return true;
    }
    return false;
  }
  /**
   * Needs at least two cards, with face cards worth 10. For example, 5 and K makes 15.
   */
  boolean checkFifteen(Card[] cardList) {
    int sum = 0;
    if (cardList.length <2) {
      return false;
    }
    for (int i=0; i<cardList.length; i++) {
      sum += getCardPoint(cardList[i].getRank());
    }
    if (sum != CHECK_FIFTEEN) {
      return false;
    }
    return true;
  }
  /**
   * At least two cards, all of the same rank.
   */
  boolean checkPair(Card[] cardList) {
      if (cardList.length <2) {
          return false;
      }
      int rank =cardList[0].getRank();
      for (int i=1; i<cardList.length; i++) {
          if (cardList[i].getRank() != rank) {
          return false;
        }
      }
      return true;

  }
  /**
   * Returns the card count when the ranks are distinct and form one consecutive block. A repeated
   * rank gives 0, and aces are low only. Q, K, A fails because the count starts at the ace, stops
   * at 2 with 1, and 1 is not 3. Ranks must lie between 1 and 13.
   */
  int checkRun(Card[] cardList) {
    if (cardList.length < CHECK_RUN_LENGTH) {
        return 0;
    }
    boolean[] runList = new boolean[CARD_SEQ_COUNT];
    for (int i = 0; i < CARD_SEQ_COUNT; i++) {
      runList[i] = false;
    }
    for (int i=0; i<cardList.length; i++) { // リストの初期設定
        if (runList[cardList[i].getRank() -1] == false) {
            runList[cardList[i].getRank() -1] = true;
        } else {
            return 0;
        }
    }
    int step = 0;
    int count = 0;
    for (int i = 0; i < CARD_SEQ_COUNT; i++) { // まず始まりを検知
      if (step == 0) {
        if (runList[i]) {
          step = 1;
        }
      }
      if (step == 1) {
        if (runList[i]) { // すべての組を検査しなくても済む
          count++;
        } else {                   // 連続が崩れたら脱出
          break;
        }
      }
    }
    if (cardList.length == count) {
      return count;
    } else {
      return 0;
    }
  }
  boolean checkFlush(Card[] cardList) {
    int count;
    // Sets fewer cards than the minimum (4 for the crib, the hand size otherwise) are rejected. At
    // exactly that size a crib set is rejected, and so is a hand set that includes the upcard. For
    // example, with a hand size of 4, four hand cards of one suit make a flush, three plus the
    // upcard do not, and all five do.
    if (flgCrib) {
      count = getCountCrib();
    } else {
      count = getCountHand();
    }
     if (cardList.length < count) {
          return false;
     } else if (cardList.length == count) {
        if (flgCrib) {
            return false;
        }
        if (upcard != null) {
          for (int i=0; i<cardList.length; i++) {
            if (cardList[i].getKey() == upcard.getKey()) {
              return false;
            }
          }
        }
     }
     int suit = cardList[0].getSuit();
     for (int i=1; i<cardList.length; i++) {
      if (cardList[i].getSuit() != suit) {
        return false;
      }
    }
    return true;
  }
/**
 * 相手の手札とアップカードから、まだ申告されていないコンビネーションを取得する
 * @param cardCombList 既に取得しているコンビネーションのリスト
 * @return 未取得のコンビネーション
 */
  public CardComb[] getAllMuggins(ArrayList<CardComb> cardCombList) {
    // Combinations in the opponent's hand, with the opponent taken relative to turn, that
    // checkComb accepts against a list that grows as each one is found. Each accepted entry has
    // its kind rewritten by getComb against the original claimed list, and the entries are changed
    // in place.
    CardComb[] result = null;

    int player = getOpponent();
    CardComb[] allComb = getAllComb(player);
    ArrayList<CardComb> combOpponent = new ArrayList<CardComb>();
    for (int i=0; i<cardCombList.size(); i++) {
      combOpponent.add(cardCombList.get(i));
    }

    ArrayList<CardComb> list = new ArrayList<CardComb>();
    for (int i=0; i<allComb.length; i++) {
      if (checkComb(allComb[i].card, combOpponent, player)) {
        allComb[i].comb = getComb(allComb[i].card, cardCombList);
        list.add(allComb[i]);
        combOpponent.add(allComb[i]);
      }
    }

    result = list.toArray(new CardComb[0]);

    return result;
  }
  /**
   * Result has the same length as the input, with the non-null cards first in their order and
   * nulls after them.
   */
  public Card[] getLeftAlignedCard(Card[] cardList) {
    Card[] result = new Card[cardList.length];
    for (int i=0; i<result.length; i++) {
      result[i] = null;
    }
    int pos = 0;
    for (int i=0   ; i<cardList.length; i++) {
      Card card = cardList[i];
      if (card == null) {
      } else {
        result[pos] = card;
        pos++;
      }
    }
    return result;
  }
  public Card[] getSortedCard(Card[] cardList, int sort, boolean removed) {
    // With removed set, returns the compacted, possibly sorted cards. Otherwise pads back to the
    // original length with trailing nulls. SORT_DISABLE only compacts.
    Card[] result = removeNullFromCardList(cardList);
    if (sort != GameSettings.SORT_DISABLE) {
      sortCard(result, sort);
    }
    if (removed) {
      return result;
    }
    Card[] result2 = new Card[cardList.length];
    for (int i=0; i<result2.length; i++) {
      result2[i] = null;
    }
    for (int i=0; i<result.length; i++) {
      result2[i] = result[i];
    }
    return result2;
  }
/**
 * 単純ソート(バブル)
 */
  void sortCard(Card[] cardList, int sort) {
    // Swaps whenever the comparison is negative. This puts ranks ascending, or descending under
    // SORT_DESCENDING_ORDER, with the lower suit first among equal ranks.
    for(int i=0; i<cardList.length; i++) {
      for(int j=i+1; j<cardList.length; j++) {
         if( compareRankAndSuit( cardList[i], cardList[j], sort) < 0) {
            Card temp = cardList[i];
            cardList[i] = cardList[j];
            cardList[j] = temp;
         }
      }
    }
  }
  /**
   * Never returns 0. Equal ranks are ordered by suit ascending whatever the sort direction.
   */
  int compareRankAndSuit(Card cardA, Card cardB, int sort) {
    int result;
    if (cardA.rank == cardB.rank) {
      if (cardA.suit < cardB.suit) {
        result = 1;
      } else {
        result = -1;
      }
    } else {
      if (sort == GameSettings.SORT_DESCENDING_ORDER) {
        if( cardA.getRank() < cardB.getRank() ) {
          result = -1;
        } else {
          result = 1;
        }
      } else {
        if( cardA.getRank() > cardB.getRank() ) {
          result = -1;
        } else {
          result = 1;
        }
      }
    }
    return result;
  }
  /**
   * Tens and face cards count 10, an ace counts 1 and the rest count their rank.
   */
  public int getCardPoint(int rank) {
    if (rank >= 10) {
      return 10;
    }
    return rank;
  }
  /**
   * Two cards from each of two players makes a crib of 4.
   */
  public int getCountCrib() {
    return (CARD_COUNT_CRIB *MAX_PLAYER_COUNT);
  }
}
