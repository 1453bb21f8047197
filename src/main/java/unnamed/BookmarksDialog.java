/*
 * Edits the bookmark hierarchy through a JTree model. showDialog turns the bookmark nodes of the
 * options into tree nodes, each holding a bookmark node whose children list has been emptied, so
 * while the dialog is open the tree alone records the hierarchy. Every button goes through
 * actionPerformed and acts, through the model, on the one selected tree node, so the view follows
 * each change. On OK, childrenOf and toBookmarkNode build fresh bookmark nodes from the tree,
 * taking each folder's expansion from the view, and store them in the options.
 */
package unnamed;

import com.tortaria.logmx.AppOptions;
import com.tortaria.logmx.util.MessageDialogs;
import com.tortaria.logmx.util.gui.GuiHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Modal "Manage bookmarks" dialog: shows the bookmarks and their folders as a tree, to open, add,
 * edit, rename, move and delete them, and to create folders. The changes are made on a copy and
 * applied to the options on OK only.
 */
public final class BookmarksDialog extends JDialog implements ActionListener, TreeSelectionListener {

    /** Bounds used when none are stored in the options, or when the stored ones are off-screen. */
    public static final Rectangle defaultBounds = new Rectangle(200, 150, 650, 500);

    /**
     * Invisible root whose children are the top-level bookmarks and folders; it carries no
     * bookmark node, unlike every node added below it.
     */
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    /**
     * Edits go through insertNodeInto, removeNodeFromParent and nodeChanged so that the view is
     * notified; showDialog adds nodes directly and then calls reload for the same reason.
     */
    private final DefaultTreeModel model = new DefaultTreeModel(this.root);
    private final JTree tree = new JTree(this.model);

    private final JButton openButton = new JButton("Open");
    private final JButton addButton = new JButton("Add bookmark...");
    private final JButton folderButton = new JButton("New folder...");
    private final JButton editButton = new JButton("Edit...");
    private final JButton renameButton = new JButton("Rename...");
    private final JButton deleteButton = new JButton("Delete");
    private final JButton upButton = new JButton("Move up");
    private final JButton downButton = new JButton("Move down");

    /**
     * Set only by OK; showDialog clears it before showing and reads it after setVisible returns,
     * so closing by Cancel, Escape or the window frame leaves it false.
     */
    private boolean confirmed = false;

    public BookmarksDialog(Window owner) {
        // Application-modal, so setVisible(true) in showDialog blocks until the dialog is hidden.
        super(owner, "Manage bookmarks", ModalityType.APPLICATION_MODAL);

        this.tree.setRootVisible(false);
        this.tree.setShowsRootHandles(true);
        this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.tree.setCellRenderer(new NodeRenderer());
        this.tree.addTreeSelectionListener(this);
        this.tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click opens a bookmark; on a folder it only expands or collapses it.
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    BookmarkNode node = getSelectedNode();
                    if (node != null && !node.isFolder()) {
                        openSelected();
                    }
                }
            }
        });

        // actionPerformed tells the buttons apart by reference, so this order only sets their
        // place in the column.
        JButton[] buttons = {this.openButton, this.addButton, this.folderButton, this.editButton,
                this.renameButton, this.deleteButton, this.upButton, this.downButton};
        // One row per button, placed at the top of the right panel so the buttons keep their
        // preferred height.
        JPanel buttonPanel = new JPanel(new GridLayout(buttons.length, 1, 2, 2));
        for (JButton button : buttons) {
            button.addActionListener(this);
            button.setFocusPainted(false);
            buttonPanel.add(button);
        }
        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(buttonPanel, BorderLayout.NORTH);

        JButton okButton = new JButton("OK");
        // OK is matched by this command string rather than by reference, since the button is a
        // local variable and not a field.
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);
        // Cancel only hides the dialog, so confirmed stays false and showDialog drops the edits.
        AbstractAction cancelAction = new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        };
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(okButton);
        bottomPanel.add(new JButton(cancelAction));

        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.setBorder(new EmptyBorder(7, 7, 0, 7));
        mainPanel.add(new JScrollPane(this.tree), BorderLayout.CENTER);
        mainPanel.add(rightPanel, BorderLayout.EAST);

        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        // Escape runs the same action as Cancel and likewise leaves the edits unapplied.
        UiUtils.bindEscapeKey(getRootPane(), cancelAction);

        setBounds(GuiHelper.clampToScreen(AppOptions.bookmarksWindowBounds, defaultBounds));
    }

    /**
     * Shows the bookmarks of the options and blocks until the dialog is closed. On OK the edited
     * bookmarks replace those of the options, and the bookmarks menu is rebuilt.
     *
     * @return true if the changes were applied
     */
    public final boolean showDialog() {
        // The tree is rebuilt from the options on each call, so edits cancelled in an earlier
        // showing are gone.
        this.root.removeAllChildren();
        // toTreeNode empties the children list of each node it wraps, after it has moved the
        // children into tree nodes.
        for (BookmarkNode node : BookmarkNode.copyAll(AppOptions.bookmarkNodes)) {
            this.root.add(toTreeNode(node));
        }
        // Needed because root.add bypasses the model and fires no events.
        this.model.reload();
        // Runs after reload, because the structure change drops the expanded paths of the view.
        restoreExpansion(this.root);
        updateButtons();

        this.confirmed = false;
        setVisible(true);
        // Bounds are saved after every close, whether or not OK was pressed.
        AppOptions.bookmarksWindowBounds = getBounds();
        if (!this.confirmed) {
            return false;
        }

        // childrenOf reads the expansion state from the live view, so it runs here, while the tree
        // still shows the dialog's state.
        AppOptions.bookmarkNodes = childrenOf(this.root);
        MainFrame.getInstance().getExportMenu().rebuildRecentMenu();
        return true;
    }

    // --- Listeners ---

    @Override
    public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // OK is matched on its command and the other buttons on the event source.
        if ("OK".equals(e.getActionCommand())) {
            this.confirmed = true;
            setVisible(false);
        } else if (source == this.openButton) {
            openSelected();
        } else if (source == this.addButton) {
            addBookmarks();
        } else if (source == this.folderButton) {
            addFolder();
        } else if (source == this.editButton) {
            editSelected();
        } else if (source == this.renameButton) {
            renameSelected();
        } else if (source == this.deleteButton) {
            deleteSelected();
        } else if (source == this.upButton) {
            moveSelected(-1);
        } else if (source == this.downButton) {
            moveSelected(1);
        }
    }

    @Override
    public final void valueChanged(TreeSelectionEvent e) {
        updateButtons();
    }

    // --- Actions ---

    /**
     * Opens the selected bookmark, or every bookmark of the selected folder.
     */
    private void openSelected() {
        BookmarkNode node = getSelectedNode();
        if (node == null) {
            return;
        }
        List<BookmarkNode> nodes = new ArrayList<BookmarkNode>(1);
        // The selected node is rebuilt with toBookmarkNode because the tree's own bookmark node
        // has no children; for a folder this restores its content, so bookmarksOf can collect
        // every bookmark below it.
        nodes.add(toBookmarkNode(getSelectedTreeNode()));
        List<ItemMetadata> items = new ArrayList<ItemMetadata>();
        for (Bookmark bookmark : BookmarkNode.bookmarksOf(nodes)) {
            // A bookmark may yield several items; all of them are loaded together in one
            // loadMultiple call.
            items.addAll(bookmark.expandEntries(this, false));
        }
        MainFrame.getInstance().loadMultiple(items, null);
    }

    /**
     * Adds the bookmarks made in the bookmark editor, in the selected folder or after the selected
     * bookmark.
     */
    private void addBookmarks() {
        List<Bookmark> bookmarks = new BookmarkEditorDialog(this, null).showEditor();
        // A null result ends the method with no change to the tree.
        if (bookmarks == null) {
            return;
        }
        DefaultMutableTreeNode selected = getSelectedTreeNode();
        DefaultMutableTreeNode parent;
        int index;
        // No selection appends at the top level; a selected folder receives the bookmarks at its
        // end; a selected bookmark gets them right after it, so a bookmark at index 2 puts two new
        // ones at 3 and 4.
        if (selected == null) {
            parent = this.root;
            index = this.root.getChildCount();
        } else if (((BookmarkNode) selected.getUserObject()).isFolder()) {
            parent = selected;
            index = selected.getChildCount();
        } else {
            parent = (DefaultMutableTreeNode) selected.getParent();
            index = parent.getIndex(selected) + 1;
        }
        DefaultMutableTreeNode last = null;
        for (Bookmark bookmark : bookmarks) {
            last = new DefaultMutableTreeNode(new BookmarkNode(bookmark), false);
            // index++ keeps several bookmarks in the order the editor returned them.
            this.model.insertNodeInto(last, parent, index++);
        }
        // Selects the last inserted node; an empty list leaves last null, and select then does
        // nothing.
        select(last);
    }

    private void addFolder() {
        String name = JOptionPane.showInputDialog(this, "New folder name:", "New folder", JOptionPane.QUESTION_MESSAGE);
        // null comes from cancelling; blank names are refused, and the kept name is trimmed.
        if (name == null || LogSourceEntry.isBlank(name)) {
            return;
        }
        DefaultMutableTreeNode selected = getSelectedTreeNode();
        DefaultMutableTreeNode parent = this.root;
        // As in addBookmarks, a folder receives the new folder and a bookmark sends it to its own
        // parent, but it always goes at the end rather than after the bookmark.
        if (selected != null && ((BookmarkNode) selected.getUserObject()).isFolder()) {
            parent = selected;
        } else if (selected != null) {
            parent = (DefaultMutableTreeNode) selected.getParent();
        }
        // true lets the folder accept children even while it is empty.
        DefaultMutableTreeNode folder = new DefaultMutableTreeNode(new BookmarkNode(name.trim()), true);
        this.model.insertNodeInto(folder, parent, parent.getChildCount());
        select(folder);
    }

    /**
     * Edits the selected bookmark in the bookmark editor; the first bookmark it returns replaces
     * the selected one.
     */
    private void editSelected() {
        DefaultMutableTreeNode selected = getSelectedTreeNode();
        // Folders have nothing to edit here.
        if (selected == null || ((BookmarkNode) selected.getUserObject()).isFolder()) {
            return;
        }
        BookmarkNode node = (BookmarkNode) selected.getUserObject();
        // The editor may return several bookmarks; only the first replaces this one, and a null or
        // empty result leaves the node unchanged.
        List<Bookmark> bookmarks = new BookmarkEditorDialog(this, node.getBookmark()).showEditor();
        if (bookmarks == null || bookmarks.isEmpty()) {
            return;
        }
        node.setBookmark(bookmarks.get(0));
        // Repaints the row, since the label may have changed.
        this.model.nodeChanged(selected);
    }

    private void renameSelected() {
        DefaultMutableTreeNode selected = getSelectedTreeNode();
        if (selected == null) {
            return;
        }
        BookmarkNode node = (BookmarkNode) selected.getUserObject();
        // The input starts from the current name; cancelling returns null.
        Object name = JOptionPane.showInputDialog(this, "New name:", "Rename", JOptionPane.QUESTION_MESSAGE, null, null, node.getName());
        if (name == null || LogSourceEntry.isBlank(name.toString())) {
            return;
        }
        node.setName(name.toString().trim());
        this.model.nodeChanged(selected);
    }

    private void deleteSelected() {
        DefaultMutableTreeNode selected = getSelectedTreeNode();
        if (selected == null) {
            return;
        }
        BookmarkNode node = (BookmarkNode) selected.getUserObject();
        // For a folder, the count comes from a rebuilt node, because the tree node's own bookmark
        // node has no children.
        String question = node.isFolder()
                ? "Delete folder \"" + node.getName() + "\" and the " + BookmarkNode.countLeaves(toBookmarkNode(selected)) + " bookmark(s) it holds?"
                : "Delete bookmark \"" + node.getName() + "\"?";
        if (MessageDialogs.askQuestion(question, this) != JOptionPane.OK_OPTION) {
            return;
        }
        this.model.removeNodeFromParent(selected);
        // Brings the buttons in line with the selection left after the removal.
        updateButtons();
    }

    /**
     * Moves the selected node up (-1) or down (1) among its siblings.
     */
    private void moveSelected(int delta) {
        DefaultMutableTreeNode selected = getSelectedTreeNode();
        if (selected == null) {
            return;
        }
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selected.getParent();
        // The first child moved up gives -1 and the last child moved down gives the child count;
        // both are out of range, so nothing moves.
        int index = parent.getIndex(selected) + delta;
        if (index < 0 || index >= parent.getChildCount()) {
            return;
        }
        // Removing and reinserting through the model notifies the view; the node keeps its
        // children, so a folder moves with its content, and select then marks and scrolls to it
        // again.
        this.model.removeNodeFromParent(selected);
        this.model.insertNodeInto(selected, parent, index);
        select(selected);
    }

    // --- Internal utils ---

    private void updateButtons() {
        DefaultMutableTreeNode selected = getSelectedTreeNode();
        boolean any = selected != null;
        // The cast holds because every node under the hidden root carries a bookmark node; &&
        // skips it when nothing is selected.
        boolean bookmark = any && !((BookmarkNode) selected.getUserObject()).isFolder();
        // The index among siblings decides the move buttons: of three siblings, the middle one
        // (index 1) enables both, the first only Move down, the last only Move up.
        int index = any ? selected.getParent().getIndex(selected) : -1;
        // Open, Rename and Delete also work on folders; Edit works only on bookmarks.
        this.openButton.setEnabled(any);
        this.editButton.setEnabled(bookmark);
        this.renameButton.setEnabled(any);
        this.deleteButton.setEnabled(any);
        this.upButton.setEnabled(any && index > 0);
        this.downButton.setEnabled(any && index < selected.getParent().getChildCount() - 1);
    }

    private DefaultMutableTreeNode getSelectedTreeNode() {
        TreePath path = this.tree.getSelectionPath();
        return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
    }

    private BookmarkNode getSelectedNode() {
        DefaultMutableTreeNode selected = getSelectedTreeNode();
        return selected == null ? null : (BookmarkNode) selected.getUserObject();
    }

    private void select(DefaultMutableTreeNode node) {
        if (node == null) {
            return;
        }
        TreePath path = new TreePath(node.getPath());
        this.tree.setSelectionPath(path);
        this.tree.scrollPathToVisible(path);
    }

    /**
     * Builds the tree node of a bookmark node and of its children; the tree nodes hold the
     * bookmark nodes without their children, which are rebuilt from the tree when needed.
     */
    private static DefaultMutableTreeNode toTreeNode(BookmarkNode node) {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node, node.isFolder());
        for (BookmarkNode child : node.getChildren()) {
            treeNode.add(toTreeNode(child));
        }
        // The list is emptied only after the loop, which reads the children it replaces.
        node.setChildren(new ArrayList<BookmarkNode>());
        return treeNode;
    }

    /**
     * Rebuilds the bookmark nodes below the given tree node.
     */
    private List<BookmarkNode> childrenOf(DefaultMutableTreeNode treeNode) {
        // A tree node with no children gives an empty list.
        List<BookmarkNode> nodes = new ArrayList<BookmarkNode>(treeNode.getChildCount());
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            nodes.add(toBookmarkNode((DefaultMutableTreeNode) treeNode.getChildAt(i)));
        }
        return nodes;
    }

    /**
     * Rebuilds the bookmark node of a tree node with its children, and for a folder the expanded
     * state shown in the tree.
     */
    private BookmarkNode toBookmarkNode(DefaultMutableTreeNode treeNode) {
        // setChildren is applied to the result of copy(), not to the tree node's user object.
        BookmarkNode node = ((BookmarkNode) treeNode.getUserObject()).copy();
        node.setChildren(childrenOf(treeNode));
        if (node.isFolder()) {
            // Expansion is read from the live view, so it reflects what the user opened or closed
            // in this dialog.
            node.setExpanded(this.tree.isExpanded(new TreePath(treeNode.getPath())));
        }
        return node;
    }

    private void restoreExpansion(DefaultMutableTreeNode treeNode) {
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeNode.getChildAt(i);
            BookmarkNode node = (BookmarkNode) child.getUserObject();
            // expandPath also opens the parents, so a folder stored as expanded shows even inside
            // a folder stored as collapsed; the recursion still visits collapsed folders.
            if (node.isFolder() && node.isExpanded()) {
                this.tree.expandPath(new TreePath(child.getPath()));
            }
            restoreExpansion(child);
        }
    }

    /**
     * Shows folders and bookmarks with their icons, bookmarks with their location.
     */
    private static final class NodeRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The super call sets colours, selection and default icons; the text and icon are then
            // replaced for bookmark nodes.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            // The hidden root has a null user object and keeps the default rendering.
            Object userObject = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject() : null;
            if (userObject instanceof BookmarkNode) {
                BookmarkNode node = (BookmarkNode) userObject;
                setText(node.getLabel());
                setIcon(node.isFolder() ? BookmarkIcons.folder : BookmarkIcons.bookmark);
            }
            return this;
        }
    }
}
