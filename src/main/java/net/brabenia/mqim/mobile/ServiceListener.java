/*
 * Marker interface that adds no members to StanzaListener.
 */
package net.brabenia.mqim.mobile;

import unnamed.StanzaListener;

public interface ServiceListener extends StanzaListener {
}
