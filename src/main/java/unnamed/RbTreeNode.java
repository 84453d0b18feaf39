/*
 * Implements nodes of a left-leaning red-black tree ordered by a Comparator. insert and remove
 * descend recursively, pass changed children up through replace, and end each level with balance,
 * so callers must use the returned node as the new root. Rotations and color flips build new nodes
 * through copy, whose null arguments keep this node's fields, while subclasses supply color() and
 * replace.
 */
package unnamed;

import java.util.Comparator;

/**
 * Node of a left-leaning red-black tree; updates return rebalanced copies of the affected nodes.
 */
public abstract class RbTreeNode implements TreeNode {
  public final Object key;
  public final Object value;
  public TreeNode left;
  public final TreeNode right;

  public RbTreeNode(Object key, Object value, TreeNode left, TreeNode right) {
    this.key = key;
    this.value = value;
    // Null children become the shared EmptyTree instance, so a newly built node has no null child.
    this.left = (left == null) ? EmptyTree.getInstance() : left;
    this.right = (right == null) ? EmptyTree.getInstance() : right;
  }

  // Returns the opposite of the node's current color.
  public static Color colorOf(TreeNode n) {
    return n.isRed() ? Color.BLACK : Color.RED;
  }

  @Override
  public TreeNode insert(Object key, Object value, Comparator comparator) {
    // An equal key (cmp == 0) replaces this node's key and value, so inserting a duplicate key
    // adds no node.
    int cmp = comparator.compare(key, this.key);
    RbTreeNode n;
    if (cmp < 0) {
      n = replace(null, null, left.insert(key, value, comparator), null);
    } else if (cmp == 0) {
      n = replace(key, value, null, null);
    } else {
      n = replace(null, null, null, right.insert(key, value, comparator));
    }
    return n.balance();
  }

  @Override
  public TreeNode remove(Object key, Comparator comparator) {
    RbTreeNode n = this;
    if (comparator.compare(key, n.key) < 0) {
      // Before descending left, when the left child and its left child are both black, moveRedLeft
      // pushes red down so the removal below does not reach a lone black node.
      if (!left.isEmpty() && !left.isRed() && !((RbTreeNode) left).left.isRed()) {
        n = n.moveRedLeft();
      }
      n = n.replace(null, null, n.left.remove(key, comparator), null);
    } else {
      // Rotating a red left child to the right gives the right path a red link before deleting or
      // descending there.
      if (n.left.isRed()) {
        n = n.rotateRight();
      }
      if (!n.right.isEmpty() && !n.right.isRed() && !((RbTreeNode) n.right).left.isRed()) {
        n = n.moveRedRight();
      }
      if (comparator.compare(key, n.key) == 0) {
        if (n.right.isEmpty()) {
          // A matching node with no right child is dropped by returning the empty tree.
          return EmptyTree.getInstance();
        } else {
          TreeNode smallest = n.right.min();
          // Otherwise the node takes the smallest key and value from its right subtree, and that
          // entry is removed there; deleting 5 with right subtree {6, 8} leaves 6 here and {8} on
          // the right.
          n = n.replace(smallest.getKey(), smallest.getValue(), null, ((RbTreeNode) n.right).removeMin());
        }
      }
      n = n.replace(null, null, null, n.right.remove(key, comparator));
    }
    return n.balance();
  }

  @Override
  public void visit(NodeVisitor visitor) {
    left.visit(visitor);
    visitor.visit(key, value);
    right.visit(visitor);
  }

  @Override
  public TreeNode min() {
    return left.isEmpty() ? this : left.min();
  }

  @Override
  public TreeNode max() {
    return right.isEmpty() ? this : right.max();
  }

  @Override
  public Object getKey() {
    return key;
  }

  @Override
  public TreeNode getLeft() {
    return left;
  }

  @Override
  public TreeNode getRight() {
    return right;
  }

  @Override
  public Object getValue() {
    return value;
  }

  /**
   * Inverts the colors of this node and both children through colorOf, building new nodes instead
   * of recoloring in place.
   */
  public final RbTreeNode flipColors() {
    TreeNode newLeft = this.left.copy(null, null, RbTreeNode.colorOf(this.left), null, null);
    TreeNode newRight = this.right.copy(null, null, RbTreeNode.colorOf(this.right), null, null);
    return copy(null, null, RbTreeNode.colorOf(this), newLeft, newRight);
  }

  @Override
  public RbTreeNode copy(Object key, Object value, Color color, TreeNode left, TreeNode right) {
    Object newKey = (key == null) ? this.key : key;
    Object newValue = (value == null) ? this.value : value;
    TreeNode newLeft = (left == null) ? this.left : left;
    TreeNode newRight = (right == null) ? this.right : right;

    if (color == Color.RED) {
      return new RedNode(newKey, newValue, newLeft, newRight);
    } else {
      return new BlackNode(newKey, newValue, newLeft, newRight);
    }
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  public abstract RbTreeNode replace(Object key, Object value, TreeNode left, TreeNode right);

  public abstract Color color();

  /**
   * Three fixes run in this order: a red right link with a black left is rotated left, two reds in
   * a row on the left are rotated right, and two red children are flipped. A black node with red
   * children thus becomes red with two black children.
   */
  public final RbTreeNode balance() {
    RbTreeNode n = this;
    if (n.right.isRed() && !n.left.isRed()) {
      n = n.rotateLeft();
    }
    if (n.left.isRed() && ((RbTreeNode) n.left).left.isRed()) {
      n = n.rotateRight();
    }
    if (n.left.isRed() && n.right.isRed()) {
      n = n.flipColors();
    }
    return n;
  }

  public void setLeft(TreeNode left) {
    this.left = left;
  }

  public final RbTreeNode moveRedLeft() {
    RbTreeNode n = flipColors();
    // After the flip, a red left grandchild on the right is lifted by rotating the right child
    // right, then this node left, then flipping back, which leaves red on the left path.
    if (n.getRight().getLeft().isRed()) {
      n = n.replace(null, null, null, ((RbTreeNode)n.getRight()).rotateRight());
      n = n.rotateLeft();
      n = n.flipColors();
    }
    return n;
  }

  public final RbTreeNode moveRedRight() {
    RbTreeNode n = flipColors();
    // If the left-left grandchild is red after the flip, one right rotation and a second flip move
    // red onto the right path.
    if (n.getLeft().getLeft().isRed()) {
      n = n.rotateRight();
      n = n.flipColors();
    }
    return n;
  }

  public final TreeNode removeMin() {
    if (left.isEmpty()) {
      // With no left child this node is the minimum, and it is removed by returning the empty
      // tree.
      return EmptyTree.getInstance();
    }

    RbTreeNode n = this;
    // Pushes red into the left path when both left and left-left are black, so the minimum is
    // removed from below a red link.
    if (!n.getLeft().isRed() && !n.getLeft().getLeft().isRed()) {
      n = n.moveRedLeft();
    }
    n = n.replace(null, null, ((RbTreeNode)n.left).removeMin(), null);
    return n.balance();
  }

  public final RbTreeNode rotateLeft() {
    // The right child becomes the subtree root and keeps this node's color; this node becomes its
    // red left child and takes over the right child's former left subtree.
    RbTreeNode newLeft = copy(null, null, Color.RED, null, ((RbTreeNode)right).left);
    return (RbTreeNode)right.copy(null, null, color(), newLeft, null);
  }

  public final RbTreeNode rotateRight() {
    // Mirror of rotateLeft: the left child rises with this node's color, and this node becomes its
    // red right child holding the left child's former right subtree.
    RbTreeNode newRight = copy(null, null, Color.RED, ((RbTreeNode)left).right, null);
    return (RbTreeNode)left.copy(null, null, color(), null, newRight);
  }
}
