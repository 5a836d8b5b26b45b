// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.actions.base;

public abstract class CCFiniteTimeAction extends CCAction {
}
