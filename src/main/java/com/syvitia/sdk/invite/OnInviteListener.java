/*
 * Package-private callback interface that is handed an InviteElement through onInvite.
 */
package com.syvitia.sdk.invite;

interface OnInviteListener {
	public void onInvite(InviteElement data);
}
