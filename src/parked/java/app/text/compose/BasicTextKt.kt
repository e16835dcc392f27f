/*
 * Lays out a plain string as a text layout node through a Composer. BasicTextDeferred resolves its
 * own defaults and forwards to BasicTextImpl with inline content forced to its default.
 * BasicTextImpl packs a change state for each parameter into an Int and skips its body when every
 * parameter is unchanged. Otherwise it starts background measurement, picks a string or
 * annotated-string modifier element and emits or updates the node. Each function registers a
 * restart block, BasicTextScopeBlock or BasicTextDeferredInternal, that calls it again with the
 * captured arguments.
 */
package app.text.compose

import dramerex.SelectionCheck
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringElement
import androidx.compose.foundation.text.modifiers.TextStringSimpleElement
import androidx.compose.ui.platform.n0_2
import app.ui.selection.TextSelectionLocal
import font.FontFamily
import functions.Callback
import graphics.ColorProducer
import modifier.ComposedModifier
import modifier.Modifier
import app.ui.insets.LayoutNodeFactory
import runtime.ComposeTracing
import runtime.Composer
import runtime.ComposerHelpers
import runtime.UpdateChangedFlags
import runtime.Updater
import textselection.SelectionController
import typography.AnnotatedString
import typography.TextStyle
import ui.layout.TextOverflow

/**
 * changed carries caller-known flags per parameter. Bit n of changedMask, starting at 1 for text
 * and reaching 0x200 for inlineContent, marks a parameter to take its default. startRestartGroup
 * must pair with endRestartGroup at the end, on both the run and the skip paths.
 */
fun BasicTextImpl(
    text: String,
    modifier: Modifier,
    style: TextStyle,
    onTextLayout: Callback?,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    colorProducer: ColorProducer?,
    inlineContent: InlineTextContentMap?,
    composer: Composer,
    changed: Int,
    changedMask: Int
) {
    val composer2 = composer.startRestartGroup(-1040751001)
    // Record which parameters changed since the previous composition.
    var dirty = if ((changedMask and 1) != 0) {
        // A set text bit in changedMask puts both text flag bits (6) into dirty. No default value
        // is substituted for text.
        changed or 6
    } else if ((changed and 6) == 0) {
        (if (composer2.changed(text)) 4 else 2) or changed
    } else {
        changed
    }

    // Each parameter owns three bits of dirty. Its two low bits hold 2 for changed (32 here), 1
    // for unchanged (16 here), or both for defaulted. Caller-supplied bits are kept, and composer
    // is asked only when the caller left them 0.
    val modifierDefault = changedMask and 2
    var resolvedModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer2.changed(modifier)) 32 else 16)
    }

    val styleDefault = changedMask and 4
    var resolvedStyle = style
    if (styleDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer2.changed(style)) 256 else 128)
    }

    val layoutDefault = changedMask and 8
    var resolvedTextLayout = onTextLayout
    if (layoutDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        // onTextLayout and, below, colorProducer are compared by instance through changedInstance.
        // The other parameters use changed.
        dirty = dirty or (if (composer2.changedInstance(onTextLayout)) 2048 else 1024)
    }

    val overflowDefault = changedMask and 0x10
    var resolvedOverflow = overflow
    if (overflowDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer2.changed(overflow)) 16384 else 8192)
    }

    val softWrapDefault = changedMask and 0x20
    var resolvedSoftWrap = softWrap
    if (softWrapDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer2.changed(softWrap)) 131072 else 65536)
    }

    val maxLinesDefault = changedMask and 0x40
    var resolvedMaxLines = maxLines
    if (maxLinesDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer2.changed(maxLines)) 1048576 else 524288)
    }

    val minLinesDefault = changedMask and 0x80
    var resolvedMinLines = minLines
    if (minLinesDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer2.changed(minLines)) 8388608 else 4194304)
    }

    val colorDefault = changedMask and 0x100
    var resolvedColorProducer = colorProducer
    if (colorDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composer2.changedInstance(colorProducer)) 67108864 else 33554432)
    }

    val inlineDefault = changedMask and 0x200
    var resolvedInlineContent = inlineContent
    if (inlineDefault == 0) {
        if ((changed and 0x30000000) == 0) {
            // Bit 0x40000000, the third bit of the inline slot, picks an instance comparison over
            // changed.
            val inlineChanged = if ((changed and 0x40000000) == 0) {
                composer2.changed(inlineContent)
            } else {
                composer2.changedInstance(inlineContent)
            }
            dirty = dirty or (if (inlineChanged) 536870912 else 268435456)
        }
    } else {
        // 805306368 is 0x30000000, which sets both inline-content bits the same way the other
        // defaults do.
        dirty = dirty or 805306368
    }

    // The mask keeps bit 0 and the unchanged bit of each slot. It equals 306783378 only when every
    // slot is unchanged or defaulted and bit 0 is clear. For example, a changed style sets 256
    // rather than 128, which drops bit 7, so the body runs.
    if (composer2.shouldExecute((dirty and 0x12492493) != 306783378, dirty and 1)) {
        // Defaults are substituted only on the executing path. The skip path keeps the passed
        // values, and the restart lambda sends changedMask again.
        if (modifierDefault != 0) {
            resolvedModifier = Modifier
        }
        if (styleDefault != 0) {
            resolvedStyle = TextStyle.Default
        }
        if (layoutDefault != 0) {
            resolvedTextLayout = null
        }
        if (overflowDefault != 0) {
            resolvedOverflow = TextOverflow.Default
        }
        if (softWrapDefault != 0) {
            resolvedSoftWrap = true
        }
        if (maxLinesDefault != 0) {
            resolvedMaxLines = Int.MAX_VALUE
        }
        if (minLinesDefault != 0) {
            resolvedMinLines = 1
        }
        if (colorDefault != 0) {
            resolvedColorProducer = null
        }
        if (inlineDefault != 0) {
            resolvedInlineContent = null
        }

        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(-1040751001, dirty, -1, "androidx.compose.foundation.text.BasicText (BasicText.kt:102)")
        }

        LineLimitValidator.validate(resolvedMinLines, resolvedMaxLines)
        SelectionCheck.check(composer2.consume(TextSelectionLocal.registrarLocal()))
        composer2.startReplaceGroup(356926143)
        composer2.endReplaceGroup()

        val fontFamilyResolver = composer2.consume(n0_2.e()) as FontFamily.Resolver
        // Style's slot (0x380) is shifted down by 3 to 0x70 and text's slot stays at 0xe. For
        // example, text unchanged (2) plus style changed (256) gives 2 + 32 = 34.
        measureInBackground(
            text,
            resolvedStyle,
            fontFamilyResolver,
            composer2,
            ((dirty shr 3) and 0x70) or (dirty and 0xe)
        )

        // The plain string element is used only when there is neither an onTextLayout callback nor
        // inline content. Each branch opens a replace group with its own key.
        val textModifier = if (resolvedTextLayout == null && resolvedInlineContent == null) {
            composer2.startReplaceGroup(357887763)
            composer2.endReplaceGroup()
            resolvedModifier.then(
                TextStringSimpleElement(
                    text,
                    resolvedStyle,
                    fontFamilyResolver,
                    resolvedOverflow,
                    resolvedSoftWrap,
                    resolvedMaxLines,
                    resolvedMinLines,
                    resolvedColorProducer
                )
            )
        } else {
            composer2.startReplaceGroup(357244017)
            // The string is wrapped as an AnnotatedString. The resolver is read from n0_2.e()
            // again here, and the placeholder, selection and text-callback arguments are null.
            val annotatedStringModifier = annotatedStringModifier(
                resolvedModifier,
                AnnotatedString(text),
                resolvedStyle,
                resolvedTextLayout,
                resolvedOverflow,
                resolvedSoftWrap,
                resolvedMaxLines,
                resolvedMinLines,
                composer2.consume(n0_2.e()) as FontFamily.Resolver,
                null,
                null,
                null,
                resolvedColorProducer,
                null,
                resolvedInlineContent
            )
            composer2.endReplaceGroup()
            annotatedStringModifier
        }

        val measurePolicy = TextMeasurePolicy
        val hash = ComposerHelpers.compoundKeyHash(composer2, 0).hashCode()
        val materializedModifier = ComposedModifier.materialize(composer2, textModifier)
        val compositionContext = composer2.currentCompositionContext
        val factory = LayoutNodeFactory.Companion
        val constructor = factory.constructor()
        if (composer2.applier == null) {
            ComposerHelpers.reportInvalidApplier()
        }
        // A new node is created from the factory's constructor only while inserting; otherwise the
        // existing node is reused. The three Updater.set calls then apply measure policy,
        // composition context and modifier.
        composer2.startNode()
        if (composer2.inserting) {
            composer2.createNode(constructor)
        } else {
            composer2.useNode()
        }
        val updater = Updater.create(composer2)
        Updater.set(updater, measurePolicy, factory.setMeasurePolicy())
        Updater.set(updater, compositionContext, factory.setCompositionContext())
        Updater.set(updater, materializedModifier, factory.setModifier())
        val setHash = factory.hashFallback()
        // The compound key hash is stored and pushed to the node only on insert or when it differs
        // from the remembered value.
        if (updater.inserting || updater.rememberedValue() != hash) {
            updater.updateRemembered(hash)
            updater.updateSlotWith(hash, setHash)
        }
        composer2.endNode()

        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd()
        }
    } else {
        // Reached when shouldExecute returns false. The group's stored content is kept as it was.
        composer2.skipToGroupEnd()
    }

    // endRestartGroup returns null when no restart is needed. Otherwise the lambda re-enters
    // through BasicTextScopeBlock with the original changed and changedMask.
    val scopeUpdate = composer2.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { composer3, force ->
            BasicTextScopeBlock(
                text,
                resolvedModifier,
                resolvedStyle,
                resolvedTextLayout,
                resolvedOverflow,
                resolvedSoftWrap,
                resolvedMaxLines,
                resolvedMinLines,
                resolvedColorProducer,
                resolvedInlineContent,
                changed,
                changedMask,
                composer3,
                force
            )
        }
    }
}

/**
 * Uses the same slot layout and defaults as BasicTextImpl but has no inline-content parameter. Its
 * body forwards to BasicTextImpl.
 */
fun BasicTextDeferred(
    text: String,
    modifier: Modifier,
    style: TextStyle,
    onTextLayout: Callback?,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    colorProducer: ColorProducer?,
    composer: Composer,
    changed: Int,
    changedMask: Int
) {
    var dirty = changed
    val composer2 = composer.startRestartGroup(-1186827822)
    if ((changedMask and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (composer2.changed(text)) 4 else 2) or changed
    }

    val modifierDefault = changedMask and 2
    var resolvedModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer2.changed(modifier)) 32 else 16)
    }

    val styleDefault = changedMask and 4
    var resolvedStyle = style
    if (styleDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer2.changed(style)) 256 else 128)
    }

    val layoutDefault = changedMask and 8
    var resolvedTextLayout = onTextLayout
    if (layoutDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer2.changedInstance(onTextLayout)) 2048 else 1024)
    }

    val overflowDefault = changedMask and 0x10
    var resolvedOverflow = overflow
    if (overflowDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer2.changed(overflow)) 16384 else 8192)
    }

    val softWrapDefault = changedMask and 0x20
    var resolvedSoftWrap = softWrap
    if (softWrapDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composer2.changed(softWrap)) 131072 else 65536)
    }

    val maxLinesDefault = changedMask and 0x40
    var resolvedMaxLines = maxLines
    if (maxLinesDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer2.changed(maxLines)) 1048576 else 524288)
    }

    val minLinesDefault = changedMask and 0x80
    var resolvedMinLines = minLines
    if (minLinesDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer2.changed(minLines)) 8388608 else 4194304)
    }

    val colorDefault = changedMask and 0x100
    var resolvedColorProducer = colorProducer
    if (colorDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composer2.changedInstance(colorProducer)) 67108864 else 33554432)
    }

    // This is the same test over nine slots. The mask ends at colorProducer's unchanged bit, since
    // there is no inline-content slot here.
    if (composer2.shouldExecute((dirty and 0x2492493) != 38347922, dirty and 1)) {
        if (modifierDefault != 0) {
            resolvedModifier = Modifier
        }
        if (styleDefault != 0) {
            resolvedStyle = TextStyle.Default
        }
        if (layoutDefault != 0) {
            resolvedTextLayout = null
        }
        if (overflowDefault != 0) {
            resolvedOverflow = TextOverflow.Default
        }
        if (softWrapDefault != 0) {
            resolvedSoftWrap = true
        }
        if (maxLinesDefault != 0) {
            resolvedMaxLines = Int.MAX_VALUE
        }
        if (minLinesDefault != 0) {
            resolvedMinLines = 1
        }
        if (colorDefault != 0) {
            resolvedColorProducer = null
        }

        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventStart(-1186827822, dirty, -1, "androidx.compose.foundation.text.BasicText (BasicText.kt:317)")
        }

        // The mask 0xffffffe keeps bits 1 through 27, which drops bit 0 and the unused inline
        // slot. The changedMask of 512 (0x200) makes BasicTextImpl treat the null inlineContent as
        // defaulted.
        BasicTextImpl(
            text,
            resolvedModifier,
            resolvedStyle,
            resolvedTextLayout,
            resolvedOverflow,
            resolvedSoftWrap,
            resolvedMaxLines,
            resolvedMinLines,
            resolvedColorProducer,
            null,
            composer2,
            dirty and 0xffffffe,
            512
        )

        if (ComposeTracing.isTraceInProgress()) {
            ComposeTracing.traceEventEnd()
        }
    } else {
        composer2.skipToGroupEnd()
    }

    val scopeUpdate = composer2.endRestartGroup()
    if (scopeUpdate != null) {
        // The second lambda argument is passed as changed2, while changed and changedMask are
        // passed as originally received.
        scopeUpdate.updateScope { composer3, changedMask2 ->
            BasicTextDeferredInternal(
                text = text,
                modifier = resolvedModifier,
                style = resolvedStyle,
                onTextLayout = resolvedTextLayout,
                overflow = resolvedOverflow,
                softWrap = resolvedSoftWrap,
                maxLines = resolvedMaxLines,
                minLines = resolvedMinLines,
                colorProducer = resolvedColorProducer,
                changed = changed,
                changedMask = changedMask,
                composer = composer3,
                changed2 = changedMask2
            )
        }
    }
}

/**
 * The restart entry registered by BasicTextImpl. It ORs bit 0 into changed before
 * UpdateChangedFlags.update and passes changedMask unchanged, so defaults are applied again.
 */
private fun BasicTextScopeBlock(
    text: String,
    modifier: Modifier,
    style: TextStyle,
    onTextLayout: Callback?,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    colorProducer: ColorProducer?,
    inlineContent: InlineTextContentMap?,
    changed: Int,
    changedMask: Int,
    composer: Composer,
    force: Int
) {
    BasicTextImpl(
        text,
        modifier,
        style,
        onTextLayout,
        overflow,
        softWrap,
        maxLines,
        minLines,
        colorProducer,
        inlineContent,
        composer,
        UpdateChangedFlags.update(changed or 1),
        changedMask
    )
}

/**
 * The restart entry for BasicTextDeferred. It adds bit 0 to changed the same way and ignores
 * changed2.
 */
private fun BasicTextDeferredInternal(
    text: String,
    modifier: Modifier,
    style: TextStyle,
    onTextLayout: Callback?,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    colorProducer: ColorProducer?,
    changed: Int,
    changedMask: Int,
    composer: Composer,
    changed2: Int
) {
    BasicTextDeferred(
        text,
        modifier,
        style,
        onTextLayout,
        overflow,
        softWrap,
        maxLines,
        minLines,
        colorProducer,
        composer,
        UpdateChangedFlags.update(changed or 1),
        changedMask
    )
}

/**
 * Appends a TextAnnotatedStringElement built from these arguments to modifier. The element
 * receives null in the position after onPlaceholderLayout.
 */
private fun annotatedStringModifier(
    modifier: Modifier,
    text: AnnotatedString,
    style: TextStyle,
    onTextLayout: Callback?,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    fontFamilyResolver: FontFamily.Resolver,
    placeholders: List<Nothing>?,
    onPlaceholderLayout: Callback?,
    selectionController: SelectionController?,
    colorProducer: ColorProducer?,
    onTextCallback: Callback?,
    inlineContent: InlineTextContentMap?
): Modifier {
    return modifier.then(Modifier).then(
        TextAnnotatedStringElement(
            text,
            style,
            fontFamilyResolver,
            onTextLayout,
            overflow,
            softWrap,
            maxLines,
            minLines,
            placeholders,
            onPlaceholderLayout,
            null,
            colorProducer,
            inlineContent,
            onTextCallback
        )
    )
}
