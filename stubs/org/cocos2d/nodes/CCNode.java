// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected ArrayList<CCNode> children_ = null;
	protected CCNode parent_ = null;
	protected int zOrder_ = 0, tag_ = -1;
	protected CGPoint position_ = CGPoint.zero(), anchorPoint_ = CGPoint.zero();
	protected CGSize contentSize_ = CGSize.make(0, 0);
	protected boolean visible_ = true, isRunning_ = false;
	protected float scaleX_ = 1, scaleY_ = 1, rotation_ = 0;
	protected final ArrayList<CCAction> actions_ = new ArrayList<CCAction>();

	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder_, child.tag_);
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag_);
	}

	public CCNode addChild(CCNode child, int z, int tag) {
		if (children_ == null)
			children_ = new ArrayList<CCNode>();
		int i = 0;
		while (i < children_.size() && children_.get(i).zOrder_ <= z)
			i++;
		children_.add(i, child);
		child.zOrder_ = z;
		child.tag_ = tag;
		child.parent_ = this;
		if (isRunning_)
			child.onEnter();
		return this;
	}

	/** Children in drawing order, or null while there are none. */
	public List<CCNode> getChildren() {
		// Gives null again after the last child is removed, where cocos2d returns the emptied
		// list.
		return children_ == null || children_.isEmpty() ? null : children_;
	}

	public CCNode getChildByTag(int tag) {
		if (children_ != null)
			for (CCNode c : children_)
				if (c.tag_ == tag)
					return c;
		return null;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child != null && children_ != null && children_.remove(child)) {
			if (child.isRunning_)
				child.onExit();
			// Stops only this child's own actions, where cocos2d's cleanup also reaches the
			// child's children and scheduled selectors.
			if (cleanup)
				child.stopAllActions();
			child.parent_ = null;
		}
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		removeChild(getChildByTag(tag), cleanup);
	}

	public void removeSelf() {
		if (parent_ != null)
			parent_.removeChild(this, true);
	}

	public CCNode getParent() {
		return parent_;
	}

	public int getTag() {
		return tag_;
	}

	public void setPosition(float x, float y) {
		position_ = CGPoint.ccp(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return position_;
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint_ = CGPoint.ccp(x, y);
	}

	public void setContentSize(float w, float h) {
		contentSize_ = CGSize.make(w, h);
	}

	public CGSize getContentSize() {
		return contentSize_;
	}

	public void setVisible(boolean v) {
		visible_ = v;
	}

	public boolean getVisible() {
		return visible_;
	}

	public void setScale(float s) {
		scaleX_ = scaleY_ = s;
	}

	public void setScaleX(float s) {
		scaleX_ = s;
	}

	public float getScaleX() {
		return scaleX_;
	}

	public float getScaleY() {
		return scaleY_;
	}

	public void setRotation(float r) {
		rotation_ = r;
	}

	public float getRotation() {
		return rotation_;
	}

	/** The bottom-left corner of this node in screen (GL) coordinates. */
	public CGPoint getWorldOrigin() {
		float x = position_.x - anchorPoint_.x * contentSize_.width * scaleX_;
		float y = position_.y - anchorPoint_.y * contentSize_.height * scaleY_;
		for (CCNode p = parent_; p != null; p = p.parent_) {
			x += p.position_.x;
			y += p.position_.y;
		}
		return CGPoint.ccp(x, y);
	}

	/**
	 * Starts the action at once and keeps only actions that never finish, where cocos2d hands the
	 * action to its action manager to step each frame.
	 */
	public CCAction runAction(CCAction action) {
		action.start(this);
		if (!action.isDone())
			actions_.add(action);
		return action;
	}

	public void stopAllActions() {
		actions_.clear();
	}

	public int numberOfRunningActions() {
		return actions_.size();
	}

	public void onEnter() {
		isRunning_ = true;
		if (children_ != null)
			for (CCNode c : new ArrayList<CCNode>(children_))
				c.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		if (children_ != null)
			for (CCNode c : new ArrayList<CCNode>(children_))
				c.onEnterTransitionDidFinish();
	}

	public void onExit() {
		isRunning_ = false;
		if (children_ != null)
			for (CCNode c : new ArrayList<CCNode>(children_))
				c.onExit();
	}
}
