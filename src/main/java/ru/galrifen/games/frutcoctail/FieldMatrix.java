/*
 * Stores one int value per cell of the field, indexed by row and then column.
 */
package ru.galrifen.games.frutcoctail;

/**
 * The visible field as symbol values, rows x columns.
 */
public class FieldMatrix {

    private final int[][] matrix;

    public FieldMatrix(int rows, int columns) {
        this.matrix = new int[rows][columns];
    }

    public int[][] getMatrix() {
        // Returns the backing array, so writes to it change this matrix.
        return matrix;
    }

    public int getVolume(int row, int column) {
        // Indices outside the size given at construction throw.
        return matrix[row][column];
    }

    public void setVolume(int row, int column, int vol) {
        matrix[row][column] = vol;
    }
}
