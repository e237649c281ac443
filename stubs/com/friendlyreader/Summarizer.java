// Stand-in for the companion app FriendlyReader (package com.friendlyreader), which can't be had here:
// it ranks the sentences of a text by how often their words occur in the whole text, and answers
// with the sentences in text order and their indices, best first.
package com.friendlyreader;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Summarizer {
	static Intent summarize(String text) {
		List<String> sentences = new ArrayList<>();
		for (String s : (text == null ? "" : text).split("(?<=[.!?])\\s+|\\n+")) {
			if (!s.trim().isEmpty()) sentences.add(s.trim());
		}
		Map<String, Integer> counts = new HashMap<>();
		for (String s : sentences) {
			for (String w : words(s)) counts.merge(w, 1, Integer::sum);
		}
		double[] score = new double[sentences.size()];
		List<Integer> order = new ArrayList<>();
		for (int i = 0; i < score.length; i++) {
			List<String> w = words(sentences.get(i));
			for (String word : w) score[i] += counts.get(word);
			score[i] /= Math.max(1, w.size());
			order.add(i);
		}
		order.sort((a, b) -> Double.compare(score[b], score[a]));
		int[] indices = new int[order.size()];
		for (int i = 0; i < indices.length; i++) indices[i] = order.get(i);
		return new Intent().putExtra("sentences", sentences.toArray(new String[0])).putExtra("indices", indices);
	}

	private static List<String> words(String sentence) {
		List<String> words = new ArrayList<>();
		for (String w : sentence.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
			if (w.length() > 3) words.add(w);
		}
		return words;
	}
}
