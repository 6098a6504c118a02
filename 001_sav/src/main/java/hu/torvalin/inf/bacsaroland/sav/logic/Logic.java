/*
 * Holds the shared helpers used by the sorting algorithms and the file handling, reached through
 * one lazily created instance. It builds random test arrays with values from 0 up to INTERVAL,
 * exclusive, and makes element-wise copies of Value arrays for step snapshots. An algorithm is
 * saved as a text file with its name on the first line, followed by the initial array as written
 * by Step.getArrayString. Loading reads that layout back, parses the values between the brace
 * lines, and chooses the algorithm subclass by matching the name line.
 */
package hu.torvalin.inf.bacsaroland.sav.logic;

import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Algorithm;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Bubble;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Heap;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Insertion;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.MaximumSelection;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Merge;
import hu.torvalin.inf.bacsaroland.sav.logic.algorithms.Quick;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class Logic {
	/**
	 * Exclusive upper bound for random values, so generated numbers fall in 0..419.
	 */
	public static final int INTERVAL = 420;
	private static Logic instance;
	
	private Logic() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Logic getInstance() {
		if (instance == null) {
			instance = new Logic();
		}
		return instance;
	}

	/**
	 * Resolves the path against the package root on the classpath; ClassLoader.getResource returns
	 * null when nothing is found.
	 */
	public URL getURL(final String path) {
		return getClass().getClassLoader().getResource("hu/torvalin/inf/bacsaroland/sav/" + path);
	}

	public int[] newRandomArray(final int length) {
		final int[] result = new int[length];

		for (int i = 0; i < length; i++) {
			result[i] = newRandomNumber();
		}

		return result;
	}

	public int newRandomNumber() {
		// Math.random is in [0,1), and the cast truncates, so for example 0.5 * 420 gives 210 and
		// the result never reaches 420.
		return (int) (Math.random() * INTERVAL);
	}
	
	public Value[] copyArray(final Value[] source) {
		final Value[] copy = new Value[source.length];
		
		for (int i = 0; i < source.length; i++) {
			// Each element goes through Value.clone instead of being shared by reference; a null
			// element would throw here.
			copy[i] = source[i].clone();
		}
		
		return copy;
	}
	
	public void saveAlgorithm(final Algorithm algo, final String path) throws IOException {
		final Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));
		try {
			// File layout: the name line, then step 0's array, which is the input as it was before
			// execute ran, written as "{", one value per line, "}".
			writer.append(algo.getName() + "\n");
			writer.append(algo.getStep(0).getArrayString());
		} finally {
			writer.close();
		}
	}
	
	public Algorithm getAlgorithmFromFile(final String path) throws IOException {
		// readFromFile puts a newline after every line, so index 0 is the name and index 1 is the
		// "{" line.
		final String[] lines = readFromFile(path).split("\n");
		final String name = lines[0];
		final List<Value> valueList = new ArrayList<>();
		
		// Starts at index 2 to skip the name and "{" lines, and reads until a line equal to "}". A
		// missing "}" runs past the array, and a non-integer line makes parseInt throw.
		for (int lineNum = 2; !lines[lineNum].equals("}"); lineNum++) {
			valueList.add(new Value(Integer.parseInt(lines[lineNum])));
		}
		
		Value[] array = new Value[valueList.size()];
		array = valueList.toArray(array);
		
		if (name.equals(Bubble.NAME)) {
			return new Bubble(array);
		} else if (name.equals(Heap.NAME)) {
			return new Heap(array);
		} else if (name.equals(Insertion.NAME)) {
			return new Insertion(array);
		} else if (name.equals(MaximumSelection.NAME)) {
			return new MaximumSelection(array);
		} else if (name.equals(Merge.NAME)) {
			return new Merge(array);
		} else {
			return new Quick(array);
		}
	}
	
	private String readFromFile(final String path) throws IOException {
		final BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
		final StringBuilder sb = new StringBuilder();
		String currLine = null;
		
		try {
			while ((currLine = br.readLine()) != null) {
				// readLine strips line endings, so one "\n" is added back after each line.
				sb.append(currLine + "\n");
			}
		} finally {
			br.close();
		}
		return sb.toString();
	}
}
