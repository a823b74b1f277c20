/*
 * Stand-in for the host client, not the host: inserts, moves, copies, cuts, pastes, updates and
 * deletes the nodes of an output document.
 */
package com.spss.reactui.output.service;

import com.spss.java_client.core.documents.output.OutputDocument;
import com.spss.java_client.core.documents.output.OutputItem;
import com.spss.java_client.core.documents.output.OutputMgr;
import com.spss.reactui.utils.ReactException;

import java.util.List;
import java.util.stream.Collectors;

public class OutputNodeServiceImpl implements IOutputNodeService {

	private static final List<String> INSERTABLE = List.of("heading", "text", "title");

	@Override
	public void delete(String outputId, String undoActionId, List<Integer> nodesPath) throws ReactException {
		OutputDocument document = OutputServices.document(outputId);
		List<OutputItem> nodes = OutputServices.nodes(document, nodesPath);
		document.snapshot(undoActionId);
		document.getItems().removeAll(nodes);
	}

	@Override
	public void operate(String outputId, String undoActionId, int targetPath, int operation, int position,
			List<Integer> sourcePath) throws ReactException {
		OutputDocument document = OutputServices.document(outputId);
		OutputMgr mgr = OutputMgr.getOutputMgr();
		switch (operation) {
		case 0:
			List<OutputItem> moved = OutputServices.nodes(document, sourcePath);
			OutputItem target = target(document, targetPath);
			if (moved.contains(target)) {
				throw new ReactException("Cannot move nodes into themselves");
			}
			document.snapshot(undoActionId);
			document.getItems().removeAll(moved);
			place(document, moved, target, position);
			break;
		case 1:
			OutputItem at = target(document, targetPath);
			if (mgr.getClipboard().isEmpty()) {
				throw new ReactException("Nothing to paste");
			}
			document.snapshot(undoActionId);
			place(document, copies(mgr.getClipboard()), at, position);
			break;
		case 2:
			List<OutputItem> cut = OutputServices.nodes(document, sourcePath);
			document.snapshot(undoActionId);
			document.getItems().removeAll(cut);
			mgr.setClipboard(cut);
			break;
		case 3:
			mgr.setClipboard(copies(OutputServices.nodes(document, sourcePath)));
			break;
		default:
			throw new ReactException("Unknown operation " + operation);
		}
	}

	@Override
	public void insert(String outputId, String undoActionId, int nodePath, int position, String nodeType,
			String content) throws ReactException {
		OutputDocument document = OutputServices.document(outputId);
		if (!INSERTABLE.contains(nodeType)) {
			throw new ReactException("Cannot insert a node of type " + nodeType);
		}
		OutputItem target = target(document, nodePath);
		document.snapshot(undoActionId);
		OutputItem item = "heading".equals(nodeType) ? new OutputItem(nodeType, content, null, 0, null)
				: new OutputItem(nodeType, "title".equals(nodeType) ? "Title" : "Text Output", content, 0, null);
		place(document, List.of(item), target, position);
	}

	@Override
	public void updateContent(String outputId, String undoActionId, int nodePath, String newContent, boolean isTitle)
			throws ReactException {
		OutputDocument document = OutputServices.document(outputId);
		OutputItem item = OutputServices.node(document, nodePath);
		document.snapshot(undoActionId);
		if (isTitle) {
			item.setTitle(newContent);
		} else {
			item.setText(newContent);
		}
	}

	@Override
	public Object getContent(String outputId, int nodePath, boolean refreshOutput) {
		OutputItem item = OutputMgr.getOutputMgr().getItem(outputId, nodePath);
		return item == null ? null : item.toText();
	}

	@Override
	public void deleteUndoAction(String outputId, String undoActionId) {
		OutputDocument document = OutputMgr.getOutputMgr().getDocument(outputId);
		if (document != null) {
			document.dropUndo(undoActionId);
		}
	}

	/**
	 * The node at the path, or null for path 0 of an empty document, where new nodes go first.
	 */
	private OutputItem target(OutputDocument document, int path) throws ReactException {
		return document.getItems().isEmpty() && path == 0 ? null : OutputServices.node(document, path);
	}

	/**
	 * Puts the items before (position 0), on (1: as its last children) or after (any other) the
	 * target, keeping their levels relative to the shallowest of them.
	 */
	private void place(OutputDocument document, List<OutputItem> items, OutputItem target, int position) {
		int path = document.getItems().indexOf(target);
		int level = target == null ? 0 : target.getLevel() + (position == 1 ? 1 : 0);
		int shift = level - items.stream().mapToInt(OutputItem::getLevel).min().getAsInt();
		items.forEach(item -> item.setLevel(item.getLevel() + shift));
		document.getItems().addAll(target == null ? 0 : position == 0 ? path : document.end(path), items);
	}

	private List<OutputItem> copies(List<OutputItem> items) {
		return items.stream().map(item -> OutputMgr.copy(item, OutputItem.class)).collect(Collectors.toList());
	}
}
