/*
 * Holds the map codec used to read and write one kind of PieceSource.
 */
package com.cyletor.structures.structure.modular;

import com.mojang.serialization.MapCodec;

public record PieceSourceType(MapCodec<? extends PieceSource> codec) {}
