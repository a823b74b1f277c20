/*
 * Stand-in for the host client, not the host: the service that changes an output document's nodes.
 */
package com.spss.reactui.output.service;

import com.spss.reactui.utils.ReactException;

import java.util.List;

/**
 * Positions: 0 before the target node, 1 on it (as its last children), 2 after it. Each change
 * first keeps a snapshot under its undo action id, when one is given.
 */
public interface IOutputNodeService {

	void delete(String outputId, String undoActionId, List<Integer> nodesPath) throws ReactException;

	/**
	 * Operation 0 moves the source nodes to the target, 1 pastes the clipboard at the target, 2
	 * cuts the source nodes and 3 copies them to the clipboard.
	 */
	void operate(String outputId, String undoActionId, int targetPath, int operation, int position,
			List<Integer> sourcePath) throws ReactException;

	/**
	 * Inserts a heading, text or title node holding the content.
	 */
	void insert(String outputId, String undoActionId, int nodePath, int position, String nodeType, String content)
			throws ReactException;

	void updateContent(String outputId, String undoActionId, int nodePath, String newContent, boolean isTitle)
			throws ReactException;

	/**
	 * The node's content as text, or null when there is no such node. The stand-in's items are
	 * always current, so refreshOutput changes nothing.
	 */
	Object getContent(String outputId, int nodePath, boolean refreshOutput);

	void deleteUndoAction(String outputId, String undoActionId);
}
