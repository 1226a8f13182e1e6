/*
 * Immutable: the three ids are fixed by the constructor and only read back, so one instance can be
 * passed around freely after the deal.
 */
package fr.belvoto.tarotmarseillelite;

/**
 * One major arcanum as dealt by GameConfig.dealSpread: its number (the TAROT row _id), its full
 * face drawable and its small face drawable used in the slots and the reading.
 */
public class CardInfo {
	private final int cardId;
	private final int fullImageId;
	private final int slotImageId;

	public CardInfo(int cardId, int fullImageId, int slotImageId) {
		this.cardId = cardId;
		this.fullImageId = fullImageId;
		this.slotImageId = slotImageId;
	}

	public int getCardId() {
		return cardId;
	}

	public int getFullImageId() {
		return fullImageId;
	}

	public int getSlotImageId() {
		return slotImageId;
	}
}
