package app.ui.nodes

import app.ui.Modifier
import app.ui.checks.Assertions
import app.ui.collection.MutableVector
import app.ui.insets.DelegatableNode
import app.ui.insets.DelegatingNode
import app.ui.insets.LayoutNode
import app.ui.insets.NodeKind
import app.ui.insets.popFromStack
import app.ui.insets.requireCoordinator
import app.ui.insets.requireLayoutNode
import app.ui.params.ColorParams
import app.ui.params.ColorParamsFactory
import app.ui.unit.toSize

/**
 * Finds the nearest [AncestorNode] above this node and passes it this node's coordinator
 * together with a provider for the bounds to use.
 */
suspend fun DelegatableNode.visitAncestors(block: (() -> ColorParams?)? = null) {

    // A detached node has no tree to walk, so the search ends quietly.
    if (!node.isAttached) {
        return
    }

    val mask = NodeKind(524288).mask

    if (!node.isAttached) {
        Assertions.fail("visitAncestors called on an unattached node")
    }

    // There are 2 things that can happen in one iteration
    // 1) we want to go to the next sibling modifier node
    // 2) we want to go to the parent layout node

    var nextModifierNode: Modifier.Node? = node.parent
    // The walk starts at this node's parent modifier, then climbs layout nodes, entering each from
    // its tail.
    var parentLayoutNode: LayoutNode? = requireLayoutNode()

    var resultAncestor: AncestorNode? = null

    outer@ while (parentLayoutNode != null) {
        // The head's aggregate set covers every modifier of this layout node, so a miss skips it
        // entirely.
        if (parentLayoutNode.nodes.head.aggregateChildKindSet and mask != 0) {
            while (nextModifierNode != null) {
                if (nextModifierNode.kindSet and mask != 0) {
                    // found the next modifier

                    // this will be our starting node for the next pass
                    var node: Modifier.Node? = nextModifierNode

                    // this will be used as a scratch place to hold the nodes as they
                    // get picked off one by one
                    var stack: MutableVector<Modifier.Node>? = null

                    while (node != null) {
                        // Nearer nodes are reached first, so the first ancestor found wins.
                        if (node is AncestorNode) {
                            // we're done!
                            resultAncestor = node
                            break@outer
                        } else if (node.kindSet and mask != 0 && node is DelegatingNode) {
                            // Matching delegates are flattened: one is followed in place, several
                            // go onto the stack.
                            var count = 0
                            var delegate = node.delegate
                            while (delegate != null) {
                                if (delegate.kindSet and mask != 0) {
                                    count++
                                    if (count == 1) {
                                        node = delegate
                                    } else {
                                        if (stack == null) {
                                            // Created only when a delegating node has more than
                                            // one matching delegate.
                                            stack = MutableVector(
                                                arrayOfNulls<Modifier.Node>(16),
                                                0
                                            )
                                        }
                                        // On the second match, the first one held in node moves
                                        // onto the stack too.
                                        if (node != null) {
                                            stack.add(node)
                                            node = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            if (count == 1) {
                                // Exactly one match: carry on with it without touching the stack.
                                continue
                            }
                        }
                        // Takes the next pending node; the inner walk ends once none is returned.
                        node = popFromStack(stack)
                    }
                }
                nextModifierNode = nextModifierNode.parent
            }
        }
        parentLayoutNode = parentLayoutNode.parent
        // The parent layout node is entered from its tail to keep climbing upward.
        nextModifierNode = parentLayoutNode?.nodes?.tail
    }
    // No ancestor found, so nothing is visited.
    if (resultAncestor !is AncestorNode) return
    val coordinator = requireCoordinator()
    resultAncestor.visit(coordinator) block@ {
        val specified = block?.invoke()
        // A caller-supplied value wins; otherwise bounds come from the coordinator's size.
        if (specified != null) return@block specified

        return@block with(coordinator) {
            // A detached coordinator yields null instead of a size.
            val coordinator = if(coordinator.isAttached) {
                coordinator
            } else null
            coordinator?.size?. toSize()?.let { ColorParamsFactory.fromSize(it) }
        }
    }
}
