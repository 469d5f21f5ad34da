/*
 * BaseJunk subclass adding no fields or behaviour, marked Serializable.
 */
package com.ralvanix.android.clean.inside.junk.model;

import java.io.Serializable;

public final class JunkLeaf extends BaseJunk implements Serializable{
}
