/*
 * Builds a jigsaw structure outward from a start piece by attaching pool elements jigsaw by jigsaw
 * inside bounded free spaces, and backtracks when conditional elements fall short of their soft
 * minimum counts. assemble drives a loop over step, which takes work from three places in turn:
 * the current node's jigsaw list, then a priority queue of placed nodes, then a list of deferred
 * jigsaws. Each jigsaw becomes a Decision whose placeNext walks shuffled elements, rotations and
 * target jigsaws until tryPlace fits one. Changes to the shared state push an inverse onto an undo
 * log, so undoTo can rewind to any Decision's mark. When stepping runs dry, makeRoom and
 * retryEarlierDecisions rewind and re-place to fit a missing element, and junctions are copied
 * onto the pieces only once the result is final.
 */
package com.cyletor.structures.structure.jigsaw;

import com.cyletor.structures.structure.filter.PlacementFilter;
import com.cyletor.structures.structure.modular.ModularStructurePiece;
import com.cyletor.structures.structure.modular.PieceSource;
import com.cyletor.structures.util.ASLog;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.data.worldgen.Pools;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.EmptyPoolElement;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.apache.commons.lang3.mutable.MutableObject;
import org.jspecify.annotations.Nullable;

/**
 * Meant for one assembly per instance: assemble fills the lists, maps and queues below and nothing
 * resets them afterwards.
 */
final class JigsawAssembler {
    /**
     * Sentinel for a base height not yet sampled; Decision.baseHeight starts at this value.
     */
    private static final int UNSET = Integer.MIN_VALUE;

    /**
     * Resolves a pool key, already passed through the alias lookup, to its holder; an empty
     * Optional means the pool does not exist and is handled as a dead end.
     */
    private final Function<ResourceKey<StructureTemplatePool>, Optional<? extends Holder<StructureTemplatePool>>> pools;
    private final StructureTemplateManager templates;
    private final RandomSource random;
    private final int maxDepth;
    /**
     * When set, expansion raises the top of pieces that are at most 16 blocks tall and have
     * jigsaws pointing into their own box, reserving room for children placed inside them.
     */
    private final boolean expansionHack;
    private final PoolAliasLookup aliases;
    private final PieceSource.Context context;
    /**
     * Caps the total number of backtrack attempts across all missing elements in one assemble
     * call; once the cap is reached, every further missing element is given up without trying.
     */
    private final int maxBacktracks;

    /**
     * Log of inverse actions, and its size serves as a position: undoTo(mark) pops and runs
     * entries newest first until only mark entries remain, so entries must be pushed in the same
     * order as the changes they reverse.
     */
    private final List<Runnable> undo = new ArrayList<>();
    /**
     * Placed nodes in placement order, with the root first; the final piece list follows this
     * order.
     */
    private final List<Node> placed = new ArrayList<>();
    /**
     * Decisions in creation order. Because each mark is the undo size right after the decision's
     * own entry is pushed, marks rise along this list, which retryEarlierDecisions relies on when
     * it walks backwards.
     */
    private final List<Decision> decisions = new ArrayList<>();
    /**
     * Placed nodes waiting to have their jigsaws visited, keyed by the placement priority of the
     * jigsaw that attached them. Reverse ordering makes higher priorities come first, and each
     * deque is first in, first out.
     */
    private final NavigableMap<Integer, ArrayDeque<Node>> queue = new TreeMap<>(Comparator.<Integer>reverseOrder());
    /**
     * Number of placed nodes per conditional element, including the root; place increments it and
     * its undo entry decrements it.
     */
    private final Map<ConditionalPoolElement, Integer> counts = new HashMap<>();
    /**
     * Conditional elements with a positive soft minimum that have appeared as candidates.
     * Insertion order fixes the order in which they are considered; entries are never removed,
     * including on undo.
     */
    private final Set<ConditionalPoolElement> softMinimums = new LinkedHashSet<>();

    /**
     * Node whose jigsaws are being walked, with a cursor into them; null before the root is
     * visited.
     */
    private @Nullable Visit visit;
    /**
     * Boxes no piece may overlap; they seed the outer free space and each lazily built inside
     * space.
     */
    private List<BoundingBox> blocked = List.of();
    private Map<ConditionalPoolElement, Set<Holder<StructureTemplatePool>>> leadingPools = Map.of();
    /**
     * Jigsaws set aside while deferring because leadsToMissing found they cannot reach an element
     * still below its soft minimum; they are decided only after the queue is empty.
     */
    private final ArrayDeque<Deferred> deferred = new ArrayDeque<>();
    /**
     * True while jigsaws are being set aside; step clears it the first time it drains the deferred
     * list, so from then on every jigsaw is decided as soon as it is reached.
     */
    private boolean deferring;
    /**
     * Jigsaws that makeRoom has already resolved out of order; step skips them when it reaches
     * them through the visit or the deferred list.
     */
    private final Set<Attached> attachedEarly = new HashSet<>();
    /**
     * Fixed-seed random for probing jigsaws in leadingPools and undoMarkFor, so these probes never
     * draw from the generation random used for real placement.
     */
    private final RandomSource probeRandom = RandomSource.create(0);

    JigsawAssembler(
            final PieceSource.Context context,
            final Function<ResourceKey<StructureTemplatePool>, Optional<? extends Holder<StructureTemplatePool>>> pools,
            final int maxDepth, final boolean expansionHack, final PoolAliasLookup aliases, final int maxBacktracks) {
        // The template manager and random are taken from the generation context, so placement
        // shares the structure's random sequence.
        final Structure.GenerationContext generation = context.generation();
        this.pools = pools;
        this.templates = generation.structureTemplateManager();
        this.random = generation.random();
        this.maxDepth = maxDepth;
        this.expansionHack = expansionHack;
        this.aliases = aliases;
        this.context = context;
        this.maxBacktracks = maxBacktracks;
    }

    /**
     * Builds the piece for a chosen element. A ConditionalPoolElement is unwrapped to its inner
     * element first, so the piece never carries the counting wrapper, while nodes keep the wrapper
     * for counting.
     */
    static PoolElementStructurePiece createPiece(
            final PieceSource.Context context, final StructurePoolElement element, final BlockPos position,
            final int groundLevelDelta, final Rotation rotation, final BoundingBox box) {
        final StructurePoolElement inner = element instanceof ConditionalPoolElement counted ? counted.element() : element;
        final StructurePoolElement placed = StructureElements.withStructureSettings(inner, context.processors(), context.foundation());
        return new ModularStructurePiece(context.generation().structureTemplateManager(), placed, position,
                groundLevelDelta, rotation, box, context.liquidSettings(), context.terrainAdaptation());
    }

    /**
     * Returns a space centred on the start box horizontally, reaching maxDistance in each
     * horizontal direction and vertically around centerY, clamped to the world height minus
     * padding. For example, centerY 64, vertical 80 and a world floor of -64 with no bottom
     * padding give minY max(-16, -64) = -16. If the clamped range is empty the bounds are null and
     * nothing fits. The start box is taken with no owning node, so no piece overlaps it.
     */
    static Space freeSpace(
            final BoundingBox start, final int centerY, final JigsawStructure.MaxDistance maxDistance,
            final LevelHeightAccessor heightAccessor, final DimensionPadding padding) {
        final int centerX = (start.maxX() + start.minX()) / 2;
        final int centerZ = (start.maxZ() + start.minZ()) / 2;
        final int horizontal = maxDistance.horizontal();
        final int minY = Math.max(centerY - maxDistance.vertical(), heightAccessor.getMinY() + padding.bottom());
        final int maxY = Math.min(centerY + maxDistance.vertical(), heightAccessor.getMaxY() - padding.top());
        final BoundingBox bounds = minY <= maxY
                ? new BoundingBox(centerX - horizontal, minY, centerZ - horizontal, centerX + horizontal, maxY, centerZ + horizontal)
                : null;
        return new Space(bounds, List.of(start));
    }

    /**
     * Returns the pieces in placement order, or empty when some conditional element ends below its
     * hard minimum count. It depends on the instance being fresh, since counts, queues and
     * decisions start empty.
     */
    Optional<List<PoolElementStructurePiece>> assemble(
            final PoolElementStructurePiece start, final StructurePoolElement element, final Space free, final List<BoundingBox> blocked) {
        this.blocked = blocked;
        // Blocked boxes join the outer space too, not only the inside spaces built later.
        free.take(blocked);

        // The root has no decision and depth 0, so placedAt gives -1 and every later node counts
        // as placed after it.
        final Node root = new Node(start, element, null, free, 0);
        placed.add(root);
        if (element instanceof ConditionalPoolElement counted) counts.put(counted, 1);
        visit(root);

        // Reachability is worked out once from the root's jigsaws; deferring is only enabled when
        // some soft-minimum element can be reached at all.
        leadingPools = leadingPools(Objects.requireNonNull(this.visit).jigsaws);
        deferring = !leadingPools.isEmpty();

        int backtracks = 0;
        final HashSet<ConditionalPoolElement> givenUp = new HashSet<>();
        while (true) {
            // Stepping runs until no jigsaw, queued node or deferred jigsaw is left; a successful
            // backtrack changes the state, and the next pass steps again from there.
            if (step()) continue;
            // Picks an element still below its soft minimum and not given up. The boolean key
            // sorts false first, so elements also below their hard minCount are handled first:
            // with A at 0 of min 1 and B at 1 of min 0, A is chosen.
            final Optional<ConditionalPoolElement> missing = softMinimums.stream()
                    .filter(minimum -> count(minimum) < minimum.softMinCount() && !givenUp.contains(minimum))
                    .min(Comparator.comparing(minimum -> count(minimum) >= minimum.minCount()));
            if (missing.isEmpty()) break;
            // A failed backtrack, or one past the cap, gives the element up so the loop moves on
            // to the others and ends once every shortfall is given up or met.
            if (backtracks++ >= maxBacktracks || !backtrack(missing.get())) {
                givenUp.add(missing.get());
            }
        }

        if (softMinimums.stream().anyMatch(minimum -> count(minimum) < minimum.minCount())) return Optional.empty();

        // Junctions stay in the nodes' own lists until here, because those lists are what the undo
        // log rewinds; only the final set reaches the pieces.
        for (final Node node : placed) {
            node.junctions.forEach(node.piece::addJunction);
        }
        return Optional.of(placed.stream().map(Node::piece).toList());
    }

    /**
     * Performs one unit of work and reports whether any was left. Each piece of consumed work
     * pushes its inverse, so a rewind puts jigsaws and nodes back where step will find them again.
     */
    private boolean step() {
        final Visit current = this.visit;
        if (current != null && current.next < current.jigsaws.size()) {
            final StructureTemplate.JigsawBlockInfo jigsaw = current.jigsaws.get(current.next++);
            // The cursor moves even when the jigsaw is skipped or deferred, and the undo entry
            // moves it back.
            this.undo.add(() -> current.next--);
            if (attachedEarly.contains(new Attached(current.node, jigsaw.info().pos()))) return true;
            if (this.deferring && !leadsToMissing(jigsaw)) {
                this.deferred.addLast(new Deferred(current.node, jigsaw));
                this.undo.add(this.deferred::removeLast);
            } else {
                decide(current.node, jigsaw);
            }
            return true;
        }
        // Priorities are scanned from highest down and only the first non-empty deque is used;
        // emptied deques stay in the map and are skipped.
        for (final ArrayDeque<Node> pieces : this.queue.values()) {
            if (pieces.isEmpty()) continue;
            final Node node = pieces.removeFirst();
            this.undo.add(() -> pieces.addFirst(node));
            visit(node);
            return true;
        }
        if (!this.deferred.isEmpty()) {
            // The first drain of the deferred list ends deferring, so jigsaws on nodes visited
            // after this point are decided immediately instead of going back into the list.
            if (this.deferring) {
                this.deferring = false;
                this.undo.add(() -> this.deferring = true);
            }
            final Deferred next = this.deferred.removeFirst();
            this.undo.add(() -> this.deferred.addFirst(next));
            if (!attachedEarly.contains(new Attached(next.node, next.jigsaw.info().pos()))) {
                decide(next.node, next.jigsaw);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false only when some soft-minimum element is still short and this jigsaw's pool
     * leads to none of the short ones. A missing pool returns true so that createDecision reports
     * it straight away, and once no element is short every jigsaw counts as leading somewhere,
     * which stops further deferral.
     */
    private boolean leadsToMissing(final StructureTemplate.JigsawBlockInfo jigsaw) {
        final Optional<? extends Holder<StructureTemplatePool>> pool = this.pools.apply(this.aliases.lookup(jigsaw.pool()));
        if (pool.isEmpty()) return true;
        boolean missing = false;
        for (final Map.Entry<ConditionalPoolElement, Set<Holder<StructureTemplatePool>>> entry : this.leadingPools.entrySet()) {
            if (count(entry.getKey()) >= entry.getKey().softMinCount()) continue;
            if (entry.getValue().contains(pool.get())) return true;
            missing = true;
        }
        return !missing;
    }

    /**
     * Maps each element with a positive soft minimum to every pool from which it can be reached. A
     * forward breadth-first search from the root's jigsaw pools follows each pool's fallback and
     * the pools named by its elements' jigsaws, recording parent links and which pools hold each
     * element. A backward search over the parent links then collects each holding pool's
     * ancestors.
     */
    private Map<ConditionalPoolElement, Set<Holder<StructureTemplatePool>>> leadingPools(
            final List<StructureTemplate.JigsawBlockInfo> jigsaws) {
        final Map<Holder<StructureTemplatePool>, Set<Holder<StructureTemplatePool>>> parents = new HashMap<>();
        final Map<ConditionalPoolElement, Set<Holder<StructureTemplatePool>>> containing = new HashMap<>();
        final HashSet<Holder<StructureTemplatePool>> visited = new HashSet<>();
        final ArrayDeque<Holder<StructureTemplatePool>> queue = new ArrayDeque<>();
        jigsaws.forEach(jigsaw -> this.pools.apply(this.aliases.lookup(jigsaw.pool())).ifPresent(queue::add));
        while (!queue.isEmpty()) {
            final Holder<StructureTemplatePool> pool = queue.poll();
            // The visited set stops the search on pool cycles, such as two pools whose elements
            // point at each other.
            if (!visited.add(pool)) continue;
            final List<Holder<StructureTemplatePool>> children = new ArrayList<>();
            children.add(pool.value().getFallback());
            for (final Pair<StructurePoolElement, Integer> entry : pool.value().getTemplates()) {
                final StructurePoolElement element = entry.getFirst();
                if (element instanceof ConditionalPoolElement counted && counted.softMinCount() > 0) {
                    containing.computeIfAbsent(counted, key -> new HashSet<>()).add(pool);
                }
                // Probing uses probeRandom, so building this map leaves the generation random
                // untouched.
                Jigsaws.pools(element, this.templates, this.probeRandom).forEach(key -> this.pools.apply(this.aliases.lookup(key)).ifPresent(children::add));
            }
            for (final Holder<StructureTemplatePool> child : children) {
                parents.computeIfAbsent(child, holder -> new HashSet<>()).add(pool);
                queue.add(child);
            }
        }
        final Map<ConditionalPoolElement, Set<Holder<StructureTemplatePool>>> leading = new HashMap<>();
        containing.forEach((element, holders) -> {
            // Pools that hold the element count as leading to it themselves, before their
            // ancestors are added.
            final HashSet<Holder<StructureTemplatePool>> found = new HashSet<>(holders);
            final ArrayDeque<Holder<StructureTemplatePool>> back = new ArrayDeque<>(holders);
            while (!back.isEmpty()) {
                for (final Holder<StructureTemplatePool> parent : parents.getOrDefault(back.poll(), Set.of())) {
                    if (found.add(parent)) back.add(parent);
                }
            }
            leading.put(element, found);
        });
        return leading;
    }

    /**
     * Replaces the current visit with the node's jigsaws, shuffled with the generation random at
     * the piece's position and rotation. The previous visit and its cursor are restored by undo
     * entries, so a rewind resumes walking the earlier node where it stopped.
     */
    private void visit(final Node node) {
        final Visit previous = this.visit;
        this.visit = new Visit(node, Jigsaws.shuffled(node.piece.getElement(), this.templates,
                node.piece.getPosition(), node.piece.getRotation(), this.random));
        this.undo.add(() -> this.visit = previous);
    }

    /**
     * Tries candidates in order but stops at the empty element (pastEmpty false), leaving the
     * cursor just before it so a later backtrack can continue beyond it.
     */
    private void decide(final Node source, final StructureTemplate.JigsawBlockInfo jigsaw) {
        final Decision decision = createDecision(source, jigsaw);
        if (decision != null) decision.placeNext(element -> true, false);
    }

    /**
     * Returns null, after a warning, when the pool is missing, or when the pool or its fallback
     * has no templates and is not the vanilla empty pool. The && binds tighter than ||, so an
     * empty-but-existing pool is rejected only when it is not Pools.EMPTY.
     */
    private @Nullable Decision createDecision(final Node source, final StructureTemplate.JigsawBlockInfo jigsaw) {
        final ResourceKey<StructureTemplatePool> poolKey = this.aliases.lookup(jigsaw.pool());
        final Optional<? extends Holder<StructureTemplatePool>> pool = this.pools.apply(poolKey);
        if (pool.isEmpty() || pool.get().value().size() == 0 && !pool.get().is(Pools.EMPTY)) {
            ASLog.warn("Empty or non-existent pool: {}", poolKey.identifier());
            return null;
        }
        final Holder<StructureTemplatePool> fallback = pool.get().value().getFallback();
        if (fallback.value().size() == 0 && !fallback.is(Pools.EMPTY)) {
            ASLog.warn("Empty or non-existent fallback pool: {}", fallback.unwrapKey()
                    .map(key -> key.identifier().toString()).orElse("<unregistered>"));
            return null;
        }

        final Direction direction = JigsawBlock.getFrontFacing(jigsaw.info().state());
        // The target is the block in front of the jigsaw; the attached piece's matching jigsaw
        // will occupy it.
        final BlockPos target = jigsaw.info().pos().relative(direction);
        final Space free;
        // A jigsaw facing into its own piece attaches inside that piece's box. That uses a
        // separate space bounded by the source box and seeded with the blocked boxes, built once
        // per node and cleared on undo so a rewind rebuilds it.
        if (source.piece.getBoundingBox().isInside(target)) {
            Space inside = source.inside.get();
            if (inside == null) {
                inside = new Space(source.piece.getBoundingBox(), this.blocked);
                source.inside.setValue(inside);
                this.undo.add(() -> source.inside.setValue(null));
            }
            free = inside;
        } else {
            free = source.free;
        }

        final List<StructurePoolElement> elements = new ArrayList<>();
        // At maximum depth only fallback templates are offered; the pool's own templates come
        // first otherwise, so fallbacks are tried last.
        if (source.depth != this.maxDepth) elements.addAll(pool.get().value().getShuffledTemplates(this.random));
        elements.addAll(fallback.value().getShuffledTemplates(this.random));
        for (final StructurePoolElement element : elements) {
            if (element instanceof ConditionalPoolElement counted && counted.softMinCount() > 0) this.softMinimums.add(counted);
        }

        final Decision decision = new Decision(source, jigsaw, direction, target, free, elements);
        this.decisions.add(decision);
        this.undo.add(this.decisions::removeLast);
        // The mark is taken after the decision registers itself, so undoTo(mark) keeps the
        // decision but undoes everything it and later steps did.
        decision.mark = this.undo.size();
        return decision;
    }

    /**
     * Tries to clear space for the missing element first, and only if that fails re-runs earlier
     * decisions looking for another spot.
     */
    private boolean backtrack(final ConditionalPoolElement missing) {
        return makeRoom(missing) || retryEarlierDecisions(missing);
    }

    /**
     * Finds the decision that can take the missing element with the earliest rewind point still
     * above the protected mark, rewinds there and places the element. If the rewind point is
     * best's own mark, best simply restarts and takes only the missing element. Otherwise the
     * rewind point belongs to a later decision whose piece blocked the spot.
     */
    private boolean makeRoom(final ConditionalPoolElement missing) {
        final int keep = keptBefore(missing, false);
        Decision best = null;
        int bestMark = Integer.MAX_VALUE;
        for (final Decision decision : this.decisions) {
            final int mark = decision.undoMarkFor(missing);
            if (mark > keep && mark < bestMark) {
                best = decision;
                bestMark = mark;
            }
        }
        if (best == null) return false;

        final int undoMark = bestMark;
        final Decision blocker = this.decisions.stream().filter(decision -> decision.mark == undoMark).findFirst().orElseThrow();
        undoTo(undoMark);
        if (blocker == best) {
            best.restart();
            return best.placeNext(element -> element == missing, true);
        }
        // The earlier jigsaw is resolved out of order by a fresh decision, marked as attached so
        // step skips it later, and then the blocking decision resumes from its cursor after the
        // candidate that was in the way.
        final Attached attached = new Attached(best.source, best.jigsaw.info().pos());
        this.attachedEarly.add(attached);
        this.undo.add(() -> this.attachedEarly.remove(attached));
        final Decision again = Objects.requireNonNull(createDecision(best.source, best.jigsaw));
        final boolean placedMissing = again.placeNext(element -> element == missing, true);
        blocker.placeNext(element -> true, false);
        return placedMissing;
    }

    /**
     * Walks decisions newest first, stopping at the protected mark. Each one that could still
     * offer the missing element is rewound to its own mark and asked for that element only. If
     * none succeeds, the oldest one tried is restarted and placed normally, so it attaches a piece
     * again after losing its own.
     */
    private boolean retryEarlierDecisions(final ConditionalPoolElement missing) {
        final int keep = keptBefore(missing, true);
        Decision earliest = null;
        for (int i = this.decisions.size() - 1; i >= 0 && this.decisions.get(i).mark > keep; i--) {
            final Decision decision = this.decisions.get(i);
            if (decision.attached == missing || !decision.mayStillAttach(missing)) continue;
            undoTo(decision.mark);
            if (decision.placeNext(element -> element == missing, true)) return true;
            earliest = decision;
        }
        if (earliest != null) {
            earliest.restart();
            earliest.placeNext(element -> true, false);
        }
        return false;
    }

    /**
     * Returns the latest decision mark that must survive a rewind, so that no other soft-minimum
     * element drops below what it needs. For each element, marks of its placed nodes are sorted
     * newest first, and the one at index spare, the first that cannot be lost, bounds the rewind;
     * -1 means nothing is protected.
     */
    private int keptBefore(final ConditionalPoolElement missing, final boolean movesOwn) {
        final boolean belowMinimum = count(missing) < missing.minCount();
        int keep = -1;
        for (final ConditionalPoolElement element : this.softMinimums) {
            if (element == missing && movesOwn) continue;
            // The missing element protects all of its own copies unless movesOwn allows moving
            // them. Others keep minCount while the missing element is below its hard minimum, and
            // their soft minimum otherwise. Example: 3 placed, needing 2, give spare 1, so the
            // second-newest node's mark is kept.
            final int needed = element == missing ? Integer.MAX_VALUE
                    : belowMinimum ? element.minCount() : element.softMinCount();
            final int spare = Math.max(count(element) - needed, 0);
            final List<Integer> marks = this.placed.stream()
                    .filter(node -> node.element == element)
                    .mapToInt(Node::placedAt)
                    .boxed()
                    .sorted(Comparator.reverseOrder())
                    .toList();
            if (spare < marks.size()) keep = Math.max(keep, marks.get(spare));
        }
        return keep;
    }

    private void undoTo(final int mark) {
        // Runs inverses newest first; an inverse may itself shrink other lists, but it never
        // touches the undo list, so the loop ends at mark.
        while (this.undo.size() > mark) {
            this.undo.removeLast().run();
        }
    }

    private int count(final ConditionalPoolElement element) {
        return this.counts.getOrDefault(element, 0);
    }

    /**
     * Plain elements fit at any depth; only conditional elements restrict it.
     */
    private static boolean allowsDepth(final StructurePoolElement element, final int depth) {
        return !(element instanceof ConditionalPoolElement conditional) || conditional.allowsDepth(depth);
    }

    /**
     * Repeated elements supply only the jigsaws that may attach them, and other elements all their
     * jigsaws; both are relative to the origin, which placement relies on.
     */
    private List<StructureTemplate.JigsawBlockInfo> attachingJigsaws(
            final StructurePoolElement element, final Rotation rotation, final RandomSource random) {
        final RepeatedPoolElement repeated = RepeatedPoolElement.unwrap(element);
        return repeated != null
                ? repeated.attachingJigsaws(this.templates, BlockPos.ZERO, rotation, random)
                : Jigsaws.shuffled(element, this.templates, BlockPos.ZERO, rotation, random);
    }

    /**
     * Full only for a conditional element with a maximum count already reached; elements without a
     * maximum are never full.
     */
    private boolean isFull(final StructurePoolElement element) {
        return element instanceof ConditionalPoolElement counted
                && counted.maxCount().filter(max -> count(counted) >= max).isPresent();
    }

    /**
     * Records a placement: the box joins the shared space, the source gets its junction, the node
     * is listed and counted, and nodes not deeper than maxDepth are queued by the jigsaw's
     * placement priority. Each change pushes its undo, and taken and the junction list are rewound
     * by removeLast, so they stay in order only if nothing else appends between.
     */
    private void place(
            final Decision decision, final Node node, final JigsawJunction sourceJunction, final JigsawJunction targetJunction) {
        final List<Taken> taken = decision.free.taken;
        taken.add(new Taken(node.piece.getBoundingBox(), node));
        this.undo.add(taken::removeLast);
        final List<JigsawJunction> sourceJunctions = decision.source.junctions;
        sourceJunctions.add(sourceJunction);
        this.undo.add(sourceJunctions::removeLast);
        // The node's own list is new, so its target junction needs no undo; rewinding past the
        // node drops the whole node.
        node.junctions.add(targetJunction);

        this.placed.add(node);
        this.undo.add(this.placed::removeLast);
        decision.attached = node.element;
        this.undo.add(() -> decision.attached = null);
        if (node.element instanceof ConditionalPoolElement counted) {
            this.counts.merge(counted, 1, Integer::sum);
            this.undo.add(() -> this.counts.merge(counted, -1, Integer::sum));
        }

        // Children at depth maxDepth + 1 come from fallback templates and are never queued, so
        // their jigsaws are not visited.
        if (node.depth <= this.maxDepth) {
            final ArrayDeque<Node> pieces = this.queue.computeIfAbsent(decision.jigsaw.placementPriority(), key -> new ArrayDeque<>());
            pieces.addLast(node);
            this.undo.add(pieces::removeLast);
        }
    }

    /**
     * Free space for attaching pieces: a box fits when it lies inside the bounds and
     * intersects no {@linkplain #take taken} box.
     */
    static final class Space {
        /**
         * Null bounds make within false for every box, so nothing fits in the space.
         */
        private final @Nullable BoundingBox bounds;
        /**
         * Shared by every node hanging in this space; entries with a node are removed by undo,
         * seeded entries have no node and stay.
         */
        private final List<Taken> taken = new ArrayList<>();

        Space(final @Nullable BoundingBox bounds, final List<BoundingBox> taken) {
            this.bounds = bounds;
            take(taken);
        }

        private void take(final List<BoundingBox> boxes) {
            boxes.forEach(box -> this.taken.add(new Taken(box, null)));
        }

        private boolean fits(final BoundingBox box) {
            return within(box) && this.taken.stream().noneMatch(other -> other.box.intersects(box));
        }

        private boolean within(final BoundingBox box) {
            return this.bounds != null
                    && box.minX() >= this.bounds.minX() && box.minY() >= this.bounds.minY() && box.minZ() >= this.bounds.minZ()
                    && box.maxX() <= this.bounds.maxX() && box.maxY() <= this.bounds.maxY() && box.maxZ() <= this.bounds.maxZ();
        }
    }

    /**
     * A null node marks a box not placed by this assembler, such as the start or a blocked box,
     * which backtracking can never clear.
     */
    private record Taken(BoundingBox box, @Nullable Node node) {}

    /**
     * Relies on Node's identity equality, so the same jigsaw position on two different nodes gives
     * different keys.
     */
    private record Attached(Node source, BlockPos jigsawPos) {}

    /**
     * position is the piece origin, y its height, and deltaY the height difference between the two
     * jigsaws; box may be taller than the template after expansion or repetition.
     */
    private record Placement(BlockPos position, BoundingBox box, int y, int deltaY) {}

    /**
     * next is advanced by step and moved back by undo entries.
     */
    private static final class Visit {
        private final Node node;
        private final List<StructureTemplate.JigsawBlockInfo> jigsaws;
        private int next;

        private Visit(final Node node, final List<StructureTemplate.JigsawBlockInfo> jigsaws) {
            this.node = node;
            this.jigsaws = jigsaws;
        }
    }

    private record Deferred(Node node, StructureTemplate.JigsawBlockInfo jigsaw) {}

    /**
     * decision is null only for the root. free is the space the node's outward children use,
     * shared with its siblings; inside is built on demand for children facing into the node's box.
     */
    private record Node(
            PoolElementStructurePiece piece, StructurePoolElement element, @Nullable Decision decision, Space free,
            MutableObject<@Nullable Space> inside, int depth, List<JigsawJunction> junctions) {

        Node(
                final PoolElementStructurePiece piece, final StructurePoolElement element, final @Nullable Decision decision,
                final Space free, final int depth) {
            this(piece, element, decision, free, new MutableObject<>(), depth, new ArrayList<>());
        }

        /**
         * Orders nodes by the undo position where their deciding jigsaw began, which backtracking
         * compares with decision marks.
         */
        int placedAt() {
            return this.decision == null ? -1 : this.decision.mark;
        }

        /**
         * Identity, since junctions and inside change while the node is a key in attachedEarly.
         */
        @Override
        public boolean equals(final Object other) {
            return this == other;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }
    }

    /**
     * One jigsaw's choice of what to attach. The cursor (elementIndex, rotationIndex, targetIndex) is not
     * part of undo, so after a rewind placeNext resumes after the last candidate it tried. restart
     * resets the cursor to the beginning.
     */
    private final class Decision {
        private final Node source;
        private final StructureTemplate.JigsawBlockInfo jigsaw;
        private final Direction direction;
        private final BlockPos target;
        private final Space free;
        private final List<StructurePoolElement> elements;

        /**
         * sourceRigid, sourceBoxY and localY are captured once, since the source piece does not
         * move after it is placed.
         */
        private final boolean sourceRigid;
        private final int sourceBoxY;
        private final int localY;
        /**
         * Surface height at the source jigsaw, sampled lazily; it is not part of undo, so a rewind
         * keeps the cached value.
         */
        private int baseHeight = UNSET;

        /**
         * Undo size right after this decision was registered; undoTo(mark) rewinds to just after
         * its creation.
         */
        private int mark;
        /**
         * Element this decision placed, or null when nothing is attached; makeRoom and retries
         * skip decisions already holding the missing element.
         */
        private @Nullable StructurePoolElement attached;
        private int elementIndex = -1;
        private @Nullable List<Rotation> rotations;
        private int rotationIndex;
        private @Nullable List<StructureTemplate.JigsawBlockInfo> targets;
        private int targetIndex;
        /**
         * Expansion computed for the current element and rotation, reused for each of its target
         * jigsaws.
         */
        private int expandTo;

        private Decision(
                final Node source, final StructureTemplate.JigsawBlockInfo jigsaw, final Direction direction,
                final BlockPos target, final Space free, final List<StructurePoolElement> elements) {
            this.source = source;
            this.jigsaw = jigsaw;
            this.direction = direction;
            this.target = target;
            this.free = free;
            this.elements = elements;

            this.sourceRigid = source.piece.getElement().getProjection() == StructureTemplatePool.Projection.RIGID;
            this.sourceBoxY = source.piece.getBoundingBox().minY();
            this.localY = jigsaw.info().pos().getY() - this.sourceBoxY;
        }

        /**
         * Searches from the cursor onward, including the current element, because placeNext may
         * still try its remaining rotations.
         */
        boolean mayStillAttach(final StructurePoolElement wanted) {
            for (int i = Math.max(this.elementIndex, 0); i < this.elements.size(); i++) {
                if (this.elements.get(i) == wanted) return true;
            }
            return false;
        }

        /**
         * Returns the latest undo mark to which rewinding would leave room for wanted at this
         * jigsaw, or -1. For each rotation and compatible target jigsaw inside the bounds that
         * passes the filters, the mark starts at this decision's own and drops to the earliest
         * overlapping node's mark. A fixed box or a node not newer than the source rules that
         * candidate out. Example: mark 40 with one candidate blocked by a node at 25 and another
         * clear gives max(25, 40) = 40.
         */
        int undoMarkFor(final StructurePoolElement wanted) {
            if (this.attached == wanted || !this.elements.contains(wanted)
                    || !allowsDepth(wanted, this.source.depth + 1)) return -1;
            int best = -1;
            for (final Rotation rotation : Rotation.values()) {
                final List<StructureTemplate.JigsawBlockInfo> candidates = attachingJigsaws(wanted, rotation, JigsawAssembler.this.probeRandom);
                final int expand = expansion(wanted, rotation, candidates);
                for (final StructureTemplate.JigsawBlockInfo candidate : candidates) {
                    if (!JigsawBlock.canAttach(this.jigsaw, candidate)) continue;
                    final Placement placement = placement(wanted, rotation, candidate, expand);
                    if (!this.free.within(placement.box) || !passesFilters(wanted, placement)) continue;
                    int needed = this.mark;
                    for (final Taken taken : this.free.taken) {
                        if (!taken.box.intersects(placement.box)) continue;
                        // A box placed no later than the source cannot be cleared, since rewinding
                        // past it would also remove the source.
                        if (taken.node == null || taken.node.placedAt() <= this.source.placedAt()) {
                            needed = -1;
                            break;
                        }
                        needed = Math.min(needed, taken.node.placedAt());
                    }
                    best = Math.max(best, needed);
                }
            }
            return best;
        }

        /**
         * Only the cursor resets; an attached piece must already have been undone by rewinding to
         * mark.
         */
        void restart() {
            this.elementIndex = -1;
            this.rotations = null;
            this.targets = null;
        }

        /**
         * Moves the cursor to the next candidate that fits and places it, returning false once
         * candidates run out. If the current element is no longer wanted, its remaining rotations
         * and targets are dropped. The empty element acts as a stop unless pastEmpty is set, and
         * it is not consumed, so a later call with pastEmpty can go past it. Elements that are
         * unwanted, full or disallowed at the child depth are skipped.
         */
        boolean placeNext(final Predicate<StructurePoolElement> wanted, final boolean pastEmpty) {
            if (this.elementIndex >= 0 && !wanted.test(current())) {
                this.rotations = null;
                this.targets = null;
            }
            while (true) {
                if (this.targets != null) {
                    while (this.targetIndex < this.targets.size()) {
                        // The index moves before the attempt, so after a success the next call
                        // continues with the following target.
                        final StructureTemplate.JigsawBlockInfo candidate = this.targets.get(this.targetIndex++);
                        if (JigsawBlock.canAttach(this.jigsaw, candidate) && tryPlace(candidate)) return true;
                    }
                    this.targets = null;
                }
                if (this.rotations != null && this.rotationIndex < this.rotations.size()) {
                    // Targets are shuffled with the generation random, unlike the fixed probes in
                    // undoMarkFor.
                    this.targets = attachingJigsaws(current(), this.rotations.get(this.rotationIndex++), JigsawAssembler.this.random);
                    this.targetIndex = 0;
                    this.expandTo = expansion(current(), currentRotation(), this.targets);
                    continue;
                }
                this.rotations = null;
                if (this.elementIndex + 1 >= this.elements.size()) return false;
                final StructurePoolElement next = this.elements.get(this.elementIndex + 1);
                if (next == EmptyPoolElement.INSTANCE && !pastEmpty) return false;
                this.elementIndex++;
                if (next == EmptyPoolElement.INSTANCE || !wanted.test(next) || isFull(next)
                        || !allowsDepth(next, this.source.depth + 1)) continue;
                this.rotations = Rotation.getShuffled(JigsawAssembler.this.random);
                this.rotationIndex = 0;
            }
        }

        private StructurePoolElement current() {
            return this.elements.get(this.elementIndex);
        }

        private Rotation currentRotation() {
            // rotationIndex has already moved past the one in use.
            return Objects.requireNonNull(this.rotations).get(this.rotationIndex - 1);
        }

        /**
         * Tries to attach the current element through one target jigsaw. The box must fit the free
         * space; repeated elements get their copies and a box covering them; filters run with the
         * original element. On success the node is recorded with targetElement rather than the
         * repeated copy, so counts and equality checks keep using the pool's own element.
         */
        private boolean tryPlace(final StructureTemplate.JigsawBlockInfo targetJigsaw) {
            final StructurePoolElement targetElement = current();
            final Rotation targetRotation = currentRotation();

            Placement placement = placement(targetElement, targetRotation, targetJigsaw, this.expandTo);
            if (!this.free.fits(placement.box)) return false;

            StructurePoolElement placed = targetElement;
            final RepeatedPoolElement repeated = RepeatedPoolElement.unwrap(targetElement);
            if (repeated != null) {
                final RepeatedPoolElement fitting = repeat(repeated, placement.position, targetRotation);
                if (fitting == null) return false;
                placed = fitting;
                final BoundingBox box = BoundingBox.encapsulatingBoxes(List.of(placement.box,
                        fitting.getBoundingBox(JigsawAssembler.this.templates, placement.position, targetRotation))).orElseThrow();
                placement = new Placement(placement.position, box, placement.y, placement.deltaY);
            }
            if (!passesFilters(targetElement, placement)) return false;

            final StructureTemplatePool.Projection targetProjection = targetElement.getProjection();
            final boolean targetRigid = targetProjection == StructureTemplatePool.Projection.RIGID;
            final int targetLocalY = targetJigsaw.info().pos().getY();
            final int deltaY = placement.deltaY;
            final int sourceDelta = this.source.piece.getGroundLevelDelta();
            // A rigid target's ground delta is derived from the source's, shifted by the jigsaw
            // height difference and by how far the box bottom lies from the piece origin; other
            // targets keep their template's own delta.
            final int targetDelta = targetRigid ? sourceDelta - deltaY - (placement.box.minY() - placement.y) : targetElement.getGroundLevelDelta();
            final PoolElementStructurePiece piece = createPiece(JigsawAssembler.this.context, placed, placement.position, targetDelta, targetRotation, placement.box);

            // Junction height comes from the rigid side when there is one: the source jigsaw's
            // world height, else the target jigsaw's. For two non-rigid pieces it is the surface
            // height plus half of deltaY, rounded towards zero.
            final int junctionY = this.sourceRigid ? this.sourceBoxY + this.localY
                    : targetRigid ? placement.y + targetLocalY : baseHeight() + deltaY / 2;
            final BlockPos jigsawPos = this.jigsaw.info().pos();
            place(this, new Node(piece, targetElement, this, this.free, this.source.depth + 1),
                    new JigsawJunction(this.target.getX(), junctionY - this.localY + sourceDelta,
                            this.target.getZ(), deltaY, targetProjection),
                    new JigsawJunction(jigsawPos.getX(), junctionY - targetLocalY + targetDelta,
                            jigsawPos.getZ(), -deltaY, this.source.piece.getElement().getProjection()));
            return true;
        }

        /**
         * Samples the wanted copy count and accepts copies in order until one does not fit the
         * free space or fails the repeat filters. Example: wanting 5 and failing at index 2 leaves
         * 2 copies, which returns null if minCount is 3.
         */
        private @Nullable RepeatedPoolElement repeat(final RepeatedPoolElement repeated, final BlockPos position, final Rotation rotation) {
            final int wanted = repeated.count().sample(JigsawAssembler.this.random);
            int copies = 0;
            for (; copies < wanted; copies++) {
                final BlockPos copy = repeated.copyPosition(JigsawAssembler.this.templates, position, rotation, copies);
                final BoundingBox box = repeated.element().getBoundingBox(JigsawAssembler.this.templates, copy, rotation);
                final PlacementFilter.Context filterContext = new PlacementFilter.Context(JigsawAssembler.this.context.generation(),
                        copy, box, JigsawAssembler.this.context.terrain());
                if (!this.free.fits(box) || !repeated.filters().stream().allMatch(filter -> filter.test(filterContext))) break;
            }
            return copies >= repeated.minCount() ? repeated.withCopies(copies) : null;
        }

        /**
         * The raw position puts the target jigsaw on the block in front of the source jigsaw.
         * deltaY is the source jigsaw's local height minus the target's, plus one when facing up.
         * Two rigid pieces stack from the source box; otherwise the target jigsaw lands at surface
         * height. Example: localY 3, target y 1, facing up give deltaY 3, so a rigid target sits
         * at sourceBoxY + 3. Expansion raises only the top: box y 60 to 65 with expand 10 becomes
         * 60 to 71.
         */
        private Placement placement(
                final StructurePoolElement element, final Rotation rotation, final StructureTemplate.JigsawBlockInfo targetJigsaw, final int expand) {
            final BlockPos targetLocal = targetJigsaw.info().pos();
            final BlockPos rawPosition = this.target.subtract(targetLocal);
            final BoundingBox rawBox = element.getBoundingBox(JigsawAssembler.this.templates, rawPosition, rotation);
            final boolean targetRigid = element.getProjection() == StructureTemplatePool.Projection.RIGID;
            final int deltaY = this.localY - targetLocal.getY() + this.direction.getStepY();
            final int y = this.sourceRigid && targetRigid ? this.sourceBoxY + deltaY : baseHeight() - targetLocal.getY();
            final int yOffset = y - rawPosition.getY();
            final BoundingBox moved = rawBox.moved(0, yOffset, 0);
            final BoundingBox box = expand > 0
                    ? new BoundingBox(moved.minX(), moved.minY(), moved.minZ(), moved.maxX(),
                            Math.max(moved.maxY(), moved.minY() + Math.max(expand + 1, moved.getYSpan() - 1)), moved.maxZ())
                    : moved;
            return new Placement(rawPosition.offset(0, yOffset, 0), box, y, deltaY);
        }

        /**
         * Only conditional elements carry placement filters; every other element passes.
         */
        private boolean passesFilters(final StructurePoolElement element, final Placement placement) {
            return !(element instanceof ConditionalPoolElement conditional)
                    || conditional.passesFilters(new PlacementFilter.Context(JigsawAssembler.this.context.generation(),
                    placement.position, placement.box, JigsawAssembler.this.context.terrain()));
        }

        /**
         * Sampled at the source jigsaw's x and z on the worldgen surface heightmap, so every
         * candidate of this decision shares one ground height.
         */
        private int baseHeight() {
            if (this.baseHeight == JigsawAssembler.UNSET) {
                final BlockPos pos = this.jigsaw.info().pos();
                this.baseHeight = JigsawAssembler.this.context.terrain()
                        .surfaceHeight(Heightmap.Types.WORLD_SURFACE_WG, pos.getX(), pos.getZ());
            }
            return this.baseHeight;
        }

        /**
         * Returns 0 unless the expansion hack is on and the rotated box is at most 16 tall.
         * Otherwise it is the largest max size among the pools, or their fallbacks, of jigsaws
         * that point into the piece's own box; a missing pool counts as 0.
         */
        private int expansion(
                final StructurePoolElement element, final Rotation rotation, final List<StructureTemplate.JigsawBlockInfo> jigsaws) {
            int expand = 0;
            final BoundingBox box = element.getBoundingBox(JigsawAssembler.this.templates, BlockPos.ZERO, rotation);
            if (JigsawAssembler.this.expansionHack && box.getYSpan() <= 16) {
                for (final StructureTemplate.JigsawBlockInfo child : jigsaws) {
                    if (!box.isInside(child.info().pos().relative(JigsawBlock.getFrontFacing(child.info().state())))) continue;
                    final Optional<? extends Holder<StructureTemplatePool>> childPool = JigsawAssembler.this.pools.apply(JigsawAssembler.this.aliases.lookup(child.pool()));
                    final int poolSize = childPool.map(pool -> pool.value().getMaxSize(JigsawAssembler.this.templates)).orElse(0);
                    final int fallbackSize = childPool.map(pool -> pool.value().getFallback().value().getMaxSize(JigsawAssembler.this.templates)).orElse(0);
                    expand = Math.max(expand, Math.max(poolSize, fallbackSize));
                }
            }
            return expand;
        }
    }
}
