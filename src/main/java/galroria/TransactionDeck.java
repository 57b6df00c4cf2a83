/*
 * Deals transaction-type codes from a shuffled array of cards, 23 per deck. Each constructor fills
 * the array with createCards and then makes 10 shuffle passes. getNextCard deals in order; when it
 * deals the final card it reshuffles, rewinds to the start and counts the reshuffle, so dealing
 * never runs out.
 */
package galroria;

class TransactionDeck {
	private int numberOfDecks; //23 cards per deck
	private int numberOfCards;
	private int numberOfShuffles;
	private int[] cards;
	private RandomTools randomTools;
	private int currentCard;
	
	public TransactionDeck(int numberOfDecks, RandomTools rt) {
		this.numberOfDecks = numberOfDecks;
		// With zero decks the array is empty and the first getNextCard throws
		// ArrayIndexOutOfBoundsException.
		numberOfCards = numberOfDecks * 23;
		randomTools = rt;
		currentCard = 0;
		numberOfShuffles = 0;
		createCards();
		shuffleCards(10);
	}

	public TransactionDeck(int numberOfDecks, int seed) {
		this.numberOfDecks = numberOfDecks;
		numberOfCards = numberOfDecks * 23;
		randomTools = new RandomTools(seed);
		currentCard = 0;
		numberOfShuffles = 0;
		createCards();
		shuffleCards(10);
	}
	
	public TransactionDeck(int numberOfDecks, int seed, int[] prioritySequence) {
		this.numberOfDecks = numberOfDecks;
		numberOfCards = numberOfDecks * 23;
		randomTools = new RandomTools(seed);
		currentCard = 0;
		numberOfShuffles = 0;
		createCards(prioritySequence);
		shuffleCards(10);
	}
	
	// each deck holds 10 cards each of types 1 and 2 and one card each of types 3, 4 and 5
	public synchronized void createCards() {
		cards = new int[numberOfCards];
		for (int i = 0; i < numberOfDecks; i++) {
			for (int j = 0; j < 10; j++) {
				cards[i * 23 + 2 * j] = 1;
				cards[i * 23 + 2 * j + 1] = 2;
			}
			cards[i * 23 + 20] = 3;
			cards[i * 23 + 21] = 4;
			cards[i * 23 + 22] = 5;
		}
	}

	/**
	 * prioritySequence needs at least five entries; its first two fill the ten-card slots and the
	 * other three the single slots.
	 */
	public synchronized void createCards(int[] prioritySequence) {
		cards = new int[numberOfCards];
		for (int i = 0; i < numberOfDecks; i++) {
			for (int j = 0; j < 10; j++) {
				cards[i * 23 + 2 * j] = prioritySequence[0];
				cards[i * 23 + 2 * j + 1] = prioritySequence[1];
			}
			cards[i * 23 + 20] = prioritySequence[2];
			cards[i * 23 + 21] = prioritySequence[3];
			cards[i * 23 + 22] = prioritySequence[4];
		}
	}
	
	public synchronized void shuffleCards() {
		for (int i = 0; i < numberOfCards; i++) {
			// Each position is swapped with a position drawn from the range 0 to numberOfCards -
			// 1, so one card can move several times per pass.
			int rnd = randomTools.RandomNumber(0, numberOfCards - 1);
			int temp = cards[rnd];
			cards[rnd] = cards[i];
			cards[i] = temp;
		}
	}
	
	/**
	 * The parameter shadows the field, so these passes leave the reshuffle counter unchanged. This
	 * overload is not synchronized.
	 */
	public void shuffleCards(int numberOfShuffles) {
		for (int nos = 0; nos < numberOfShuffles; nos++) {
			for (int i = 0; i < numberOfCards; i++) {
				int rnd = randomTools.RandomNumber(0, numberOfCards - 1);
				int temp = cards[rnd];
				cards[rnd] = cards[i];
				cards[i] = temp;
			}
		}	
	}
	
	public int getNumberOfDecks() {
		return numberOfDecks;
	}
	
	public synchronized int getNextCard() {
		// With one deck, indexes 0 to 21 are dealt and advance; at index 22 that card is returned,
		// the cards reshuffle and the index goes back to 0.
		if (this.isLastCard()) {
			int ret = cards[currentCard];
			this.shuffleCards();
			this.resetCurrentCardIndex();
			numberOfShuffles++;
			return ret; 
		}
		else
			return cards[currentCard++];
	}
	
	public boolean isLastCard() {
		return (currentCard == numberOfCards - 1);
	}

	public boolean areCardsExhausted() {
		return (currentCard >= numberOfCards);
	}
				
	public void resetCurrentCardIndex() {
		currentCard = 0;
	}
	
	public int getNumberOfShuffles() {
		return numberOfShuffles;
	}
	
	public int getCurrentCardIndex() {
		return currentCard;
	}
	
}
