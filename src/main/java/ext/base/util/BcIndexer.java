/*
 * Keeps an ordered list that maps view positions (list indexes) to model ids, each held in a
 * mutable BcInteger. Entries can be appended, inserted, reassigned and removed, and ids can be
 * translated in both directions. Most methods lock on the list itself, so replacing it through
 * setIndexList changes the lock object.
 */
package ext.base.util;

import ext.base.core.BcInteger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BcIndexer implements Serializable, Cloneable {
	private static final long serialVersionUID = -5202755299209975018L;
	private List<BcInteger> indexList;

	/**
	 * A positive size fills the list with ids 0 to size-1. Zero or a negative size leaves it
	 * empty.
	 */
	public BcIndexer(int size) {
		if (size > 0) {
			this.indexList = new ArrayList<BcInteger>(size);
			addIndex(size);
		} else {
			this.indexList = new ArrayList<BcInteger>();
		}
	}

	public BcIndexer() {
		this.indexList = new ArrayList<BcInteger>();
	}

	public void clear() {
		synchronized (indexList) {
			indexList.clear();
		}
	}

	/**
	 * New ids continue from the current list size, not from the largest id. For example, with 3
	 * entries, addIndex(2) appends ids 3 and 4.
	 */
	public void addIndex(int indexCount) {
		synchronized (indexList) {
			int modelIndex = indexList.size();
			for (int i = 0; i < indexCount; i++) {
				BcInteger bcInteger = new BcInteger(modelIndex + i);
				indexList.add(bcInteger);
			}
		}
	}

	/**
	 * The new id goes in at the given position and later entries shift one place right. A position
	 * greater than the size throws IndexOutOfBoundsException.
	 */
	public void insertIndex(int index, int modelId) {
		synchronized (indexList) {
			indexList.add(index, new BcInteger(modelId));
		}
	}

	public void setIndex(int index, int modelId) {
		synchronized (indexList) {
			BcInteger lbInteger = indexList.get(index);
			// This updates the existing BcInteger in place, so any holder of that same object sees
			// the new id.
			lbInteger.value = modelId;
		}
	}

	/**
	 * Removes entries whose model id lies in [index1, index2] and shifts
	 * larger model ids down by the number of removed ids.
	 */
	public int removeIndex(int index1, int index2) {
		synchronized (indexList) {
			int size = index2 - index1 + 1;
			int arraySize = indexList.size();
			int arrayIndex = -1;

			// The loop walks from the end so that a removal never shifts an entry not yet visited.
			// For example, ids [0,1,2,3,4] with removeIndex(1,2) give [0,1,2], because 3 and 4
			// become 1 and 2.
			for (int i = 0; i < arraySize; i++) {
				arrayIndex = arraySize - i - 1;

				if (toModelId(arrayIndex) >= index1
						&& toModelId(arrayIndex) <= index2) {
					indexList.remove(arrayIndex);
				} else if (toModelId(arrayIndex) > index2) {
					indexList.get(arrayIndex).value = toModelId(arrayIndex)
							- size;
				}
			}
			// The return value is the width of the range, even if no entry in the list matched it.
			return size;
		}
	}

	public int removeIndex(int index) {
		return removeIndex(index, index);
	}

	/**
	 * This read has no lock of its own. The batch methods call it while already holding the list
	 * lock.
	 */
	public int toModelId(int index) {
		return indexList.get(index).value;
	}

	public int[] toModelIds(int[] indexes) {
		int[] modelids = new int[indexes.length];
		synchronized (indexList) {
			for (int i = 0; i < indexes.length; i++) {
				modelids[i] = toModelId(indexes[i]);
			}
			return modelids;
		}
	}

	/**
	 * Returns the position of the first entry with this id, or -1 if none has it.
	 */
	public int toIndex(int modelId) {

		synchronized (indexList) {
			int viewIndex = -1;
			for (int i = 0; i < indexList.size(); i++) {
				if (indexList.get(i).value == modelId) {
					viewIndex = i;
					break;
				}
			}
			return viewIndex;
		}

	}

	public int[] toViewIndexs(int[] modelIndexs) {
		int[] viewIndex = new int[modelIndexs.length];
		synchronized (indexList) {
			for (int i = 0; i < modelIndexs.length; i++) {
				viewIndex[i] = toIndex(modelIndexs[i]);
			}

			return viewIndex;
		}

	}

	public int getSize() {
		synchronized (indexList) {
			return indexList.size();
		}
	}

	public List<BcInteger> getIndexList() {
		return indexList;
	}

	public void setIndexList(List<BcInteger> indexList) {
		this.indexList = indexList;
	}

	public Object clone() throws CloneNotSupportedException {
		synchronized (indexList) {
			return BcCloneUtil.createClone(this);
		}
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < indexList.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(i + "=" + indexList.get(i).value);
		}
		return sb.toString();
	}
}
