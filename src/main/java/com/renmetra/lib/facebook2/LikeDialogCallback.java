/*
 * Reports the closing of a like dialog as success with an empty message, but only when the helper
 * has a result listener.
 */
package com.renmetra.lib.facebook2;

class LikeDialogCallback implements ActionListener {
    final FacebookShareHelper owner;

    LikeDialogCallback(FacebookShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
	if(owner.resultListener!=null){
	    owner.resultListener.onResult(true, "",owner.lastStatus);
	}
    }
}
