package ext.base.util;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

/**
 * キーと値の組
 */
public class BcPair<K, V> implements Map.Entry<K, V>, Serializable {

	private static final long serialVersionUID = 1L;

	private final K key;
	private V value;

	public BcPair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public K getKey() {
		return key;
	}

	@Override
	public V getValue() {
		return value;
	}

	@Override
	public V setValue(V value) {
		V old = this.value;
		this.value = value;
		return old;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Map.Entry)) {
			return false;
		}
		Map.Entry<?, ?> entry = (Map.Entry<?, ?>) obj;
		return Objects.equals(key, entry.getKey()) && Objects.equals(value, entry.getValue());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(key) ^ Objects.hashCode(value);
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
