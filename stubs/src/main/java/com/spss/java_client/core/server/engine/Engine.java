/*
 * Stand-in for the host client, not the host: the small syntax interpreter behind SyntaxMgr, the
 * syntax execution service and SysFilePkg. It runs, on the in-memory data, only the commands this
 * project sends, and refuses any other.
 */
package com.spss.java_client.core.server.engine;

import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.documents.data.DataMgr;
import com.spss.java_client.core.documents.data.IDataDocument;
import com.spss.java_client.core.documents.data.dictionary.FormatType;
import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.documents.data.dictionary.SPSS_Format;
import com.spss.java_client.core.documents.data.dictionary.SpssDataSrc;
import com.spss.java_client.core.documents.output.OutputMgr;
import com.spss.java_client.core.documents.output.PivotTable;
import com.spss.reactui.syntax.exceptions.ExecutionSyntaxException;
import com.spss.reactui.syntax.exceptions.NoSuchDataSetException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

/**
 * Runs command syntax statement by statement. A statement ends with a period at the end of a
 * line; a failing statement is skipped and the first failure is thrown once all have run.
 */
public class Engine {

	private static final Engine LOCAL = new Engine(true);
	/** The in-memory BINARYSTREAM pipes by name: XSAVE fills one, GET DATA empties it. */
	private static final Map<String, SpssDataSrc> PIPES = new ConcurrentHashMap<String, SpssDataSrc>();
	private static final Pattern TOKEN = Pattern
			.compile("'(?:[^']|'')*'|\"(?:[^\"]|\"\")*\"|[/=()\\[\\],+]|[^\\s/=()\\[\\],+'\"]+");
	private static final double SYSMIS = -Double.MAX_VALUE;

	/** An open OMS destination: what it selects and the command output it has taken so far. */
	private static class Oms {
		File file;
		boolean viewer;
		String tag;
		List<String> commands;
		List<String> subtypes;
		StringBuilder xml = new StringBuilder();

		boolean selects(String command, String subType) {
			return (commands == null || commands.contains(command.toLowerCase()))
					&& (subtypes == null || subtypes.contains(subType.toLowerCase()));
		}
	}

	private final boolean m_viewer;
	/** The working data read by GET DATA; null while the active DataMgr dataset is worked on. */
	private SpssDataSrc m_work;
	private final List<Oms> m_oms = new ArrayList<Oms>();

	/**
	 * @param viewer whether output not taken by OMS goes to the output viewer
	 */
	public Engine(boolean viewer) {
		m_viewer = viewer;
	}

	/**
	 * The client's own session, whose output goes to the viewer.
	 */
	public static Engine getLocal() {
		return LOCAL;
	}

	public synchronized void run(String syntax) throws NoSuchDataSetException, ExecutionSyntaxException {
		Exception first = null;
		StringBuilder statement = new StringBuilder();
		for (String line : (syntax + "\n.").split("\r?\n")) {
			String text = line.stripTrailing();
			if (!text.endsWith(".")) {
				statement.append(text).append('\n');
				continue;
			}
			String command = statement.append(text, 0, text.length() - 1).toString().trim();
			statement.setLength(0);
			try {
				if (!command.isEmpty()) {
					execute(command);
				}
			} catch (NoSuchDataSetException e) {
				first = first == null ? e : first;
			} catch (RuntimeException e) {
				first = first == null ? new ExecutionSyntaxException(command + ": " + e.getMessage()) : first;
			}
		}
		if (first instanceof NoSuchDataSetException) {
			throw (NoSuchDataSetException) first;
		} else if (first != null) {
			throw (ExecutionSyntaxException) first;
		}
	}

	private void execute(String statement) throws NoSuchDataSetException {
		List<String> tokens = new ArrayList<String>();
		Matcher matcher = TOKEN.matcher(statement);
		while (matcher.find()) {
			tokens.add(matcher.group());
		}
		List<List<String>> parts = new ArrayList<List<String>>();
		parts.add(new ArrayList<String>());
		for (String token : tokens) {
			if (token.equals("/")) {
				parts.add(new ArrayList<String>());
			} else {
				parts.get(parts.size() - 1).add(token);
			}
		}
		String command = tokens.get(0).toUpperCase();
		switch (command) {
		case "DATASET":
			word(tokens, 1, "ACTIVATE");
			activate(tokens.get(2));
			break;
		case "SORT":
			word(tokens, 1, "CASES");
			sortCases(tokens.subList(tokens.size() > 2 && tokens.get(2).equalsIgnoreCase("BY") ? 3 : 2, tokens.size()));
			break;
		case "FREQUENCIES":
		case "FREQ":
			frequencies(statement, parts);
			break;
		case "OMS":
			oms(parts);
			break;
		case "OMSEND":
			omsEnd(keywords(tokens.subList(1, tokens.size())).get("TAG"));
			break;
		case "XSAVE":
			PIPES.put(pipe(parts), copy(data(), null));
			break;
		case "GET":
			word(tokens, 1, "DATA");
			getData(parts);
			break;
		case "MISSING":
			word(tokens, 1, "VALUES");
			missingValues(tokens.subList(2, tokens.size()));
			break;
		case "MATCH":
			word(tokens, 1, "FILES");
			matchFiles(parts);
			break;
		case "COUNT":
			count(tokens.subList(1, tokens.size()));
			break;
		case "COMPUTE":
			compute(tokens.subList(1, tokens.size()));
			break;
		case "_SET":
		case "_PRESERVE":
		case "RESTORE":
		case "CACHE":
		case "EXECUTE":
			// the stand-in has none of the settings these keep, and runs transformations at once
			break;
		default:
			throw new IllegalArgumentException("The stand-in does not run " + command);
		}
	}

	private static void word(List<String> tokens, int index, String expected) {
		if (tokens.size() <= index || !tokens.get(index).equalsIgnoreCase(expected)) {
			throw new IllegalArgumentException("Expected " + expected);
		}
	}

	/**
	 * The text of a quoted string, or the token itself.
	 */
	private static String unquote(String token) {
		char quote = token.charAt(0);
		return quote == '\'' || quote == '"' ? token.substring(1, token.length() - 1).replace("" + quote + quote, "" + quote) : token;
	}

	/**
	 * A subcommand's specifications, without its name and the "=" after it; null when absent.
	 */
	private static List<String> sub(List<List<String>> parts, String name) {
		for (List<String> part : parts.subList(1, parts.size())) {
			if (part.get(0).equalsIgnoreCase(name)) {
				return part.subList(part.size() > 1 && part.get(1).equals("=") ? 2 : 1, part.size());
			}
		}
		return null;
	}

	/**
	 * Refuses a subcommand the stand-in does not know.
	 */
	private static void known(List<List<String>> parts, String... names) {
		for (List<String> part : parts.subList(1, parts.size())) {
			if (part.isEmpty() || !Arrays.asList(names).contains(part.get(0).toUpperCase())) {
				throw new IllegalArgumentException("Unknown subcommand " + part);
			}
		}
	}

	/**
	 * KEYWORD=value pairs, a value being one token or a [bracketed] list, unquoted.
	 */
	private static Map<String, List<String>> keywords(List<String> tokens) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		for (int i = 0; i < tokens.size(); i++) {
			List<String> values = new ArrayList<String>();
			result.put(tokens.get(i).toUpperCase(), values);
			word(tokens, ++i, "=");
			if (tokens.get(++i).equals("[")) {
				while (!tokens.get(++i).equals("]")) {
					if (!tokens.get(i).equals(",")) {
						values.add(unquote(tokens.get(i)));
					}
				}
			} else {
				values.add(unquote(tokens.get(i)));
			}
		}
		return result;
	}

	private void activate(String name) throws NoSuchDataSetException {
		DataMgr dataMgr = DataMgr.getDataMgr();
		for (int i = 0; i < dataMgr.getDataDocumentCount(); i++) {
			if (dataMgr.getDataDocument(i).getDatasetName().equalsIgnoreCase(name)) {
				dataMgr.setActiveDocumentId(dataMgr.getDataDocument(i).getDatasetId());
				m_work = null;
				return;
			}
		}
		throw new NoSuchDataSetException("No dataset named " + name);
	}

	/**
	 * The data commands work on: the working data from GET DATA, else the active dataset.
	 */
	private SpssDataSrc data() {
		IDataDocument active = DataMgr.getDataMgr().findDataDocument(DataMgr.getDataMgr().getActiveDocumentId());
		if (m_work == null && active == null) {
			throw new IllegalArgumentException("There is no working data");
		}
		return m_work != null ? m_work : (SpssDataSrc) active.getDataSrc();
	}

	private static int index(SpssDataSrc data, String name) {
		for (int i = 0; i < data.columnCount(); i++) {
			if (data.getVariable(i).getName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		throw new IllegalArgumentException("No variable " + name);
	}

	/**
	 * The numeric variable named, made at the end with the format given when there is none.
	 */
	private static int target(SpssDataSrc data, String name, SPSS_Format format) {
		for (int i = 0; i < data.columnCount(); i++) {
			if (data.getVariable(i).getName().equalsIgnoreCase(name)) {
				if (data.getVariable(i).getType() != 0) {
					throw new IllegalArgumentException("Not numeric: " + name);
				}
				return i;
			}
		}
		ISpssVariable variable = data.makeVariable((short) 0, name);
		variable.setFormat(format);
		variable.setWriteFormat(format);
		data.insertVariable(data.columnCount(), variable);
		return data.columnCount() - 1;
	}

	/**
	 * System-missing, or one of the variable's missing values (strings compared right-trimmed).
	 */
	public static boolean isMissing(ISpssVariable variable, OBS value) {
		if (!value.isString() && value.getNum() == SYSMIS) {
			return true;
		}
		OBS[] missing = { new OBS(), new OBS(), new OBS() };
		ISpssVariable.Rule rule = variable.getMissingValues(missing[0], missing[1], missing[2]);
		int first = 0;
		if (rule.value() < 0) {
			if (value.compareTo(missing[0]) >= 0 && value.compareTo(missing[1]) <= 0) {
				return true;
			}
			first = 2;
		}
		for (int i = first; i < rule.count(); i++) {
			if (same(value, missing[i])) {
				return true;
			}
		}
		return false;
	}

	private static boolean same(OBS a, OBS b) {
		return a.isString() && b.isString() ? SPSS_Format.rightTrim(a.getString()).equals(SPSS_Format.rightTrim(b.getString()))
				: a.equals(b);
	}

	/**
	 * A value written in syntax for the variable: quoted for a string one, a number otherwise.
	 */
	private static OBS value(ISpssVariable variable, String token) {
		boolean quoted = "'\"".indexOf(token.charAt(0)) >= 0;
		if (quoted != (variable.getType() != 0)) {
			throw new IllegalArgumentException("Value " + token + " does not fit " + variable.getName());
		}
		return quoted ? new OBS(unquote(token)) : new OBS(Double.parseDouble(token));
	}

	private void sortCases(List<String> keys) {
		SpssDataSrc data = data();
		List<Integer> columns = new ArrayList<Integer>();
		List<Boolean> descending = new ArrayList<Boolean>();
		for (int i = 0; i < keys.size(); i++) {
			if (keys.get(i).equals("(")) {
				descending.set(descending.size() - 1, keys.get(++i).equalsIgnoreCase("D"));
				word(keys, ++i, ")");
			} else {
				columns.add(index(data, keys.get(i)));
				descending.add(false);
			}
		}
		if (columns.isEmpty()) {
			throw new IllegalArgumentException("SORT CASES names no variable");
		}
		data.sortCases((a, b) -> {
			for (int k = 0; k < columns.size(); k++) {
				int order = a.get(columns.get(k)).compareTo(b.get(columns.get(k)));
				if (order != 0) {
					return descending.get(k) ? -order : order;
				}
			}
			return 0;
		});
		data.setModified(true);
	}

	private void frequencies(String statement, List<List<String>> parts) {
		known(parts, "FORMAT", "NTILES", "STATISTICS", "ORDER");
		SpssDataSrc data = data();
		List<String> names = parts.get(0);
		List<Integer> columns = new ArrayList<Integer>();
		for (String name : names.subList(names.size() > 2 && names.get(2).equals("=") ? 3 : 1, names.size())) {
			columns.add(index(data, name));
		}
		List<String> format = sub(parts, "FORMAT");
		int limit = Integer.MAX_VALUE;
		if (format != null && format.get(0).equalsIgnoreCase("NOTABLE")) {
			limit = -1;
		} else if (format != null) {
			word(format, 0, "LIMIT");
			limit = Integer.parseInt(format.get(2));
		}
		List<String> ntiles = sub(parts, "NTILES");
		List<String> order = sub(parts, "ORDER");
		if (order != null && !order.get(0).matches("(?i)ANALYSIS|VARIABLE")) {
			throw new IllegalArgumentException("Unknown ORDER " + order);
		}
		List<String> statistics = sub(parts, "STATISTICS");
		output("Frequencies", statement, Frequencies.tables(data, columns,
				statistics == null ? new ArrayList<String>() : statistics, ntiles == null ? 0 : Integer.parseInt(ntiles.get(0)), limit));
	}

	/**
	 * Hands the command's tables to the OMS destinations that select them, and the rest to the
	 * viewer unless an open destination keeps output from it.
	 */
	private void output(String command, String text, List<Table> tables) {
		List<PivotTable> shown = new ArrayList<PivotTable>();
		boolean hidden = false;
		for (Oms oms : m_oms) {
			hidden |= !oms.viewer;
			String xml = "";
			for (Table table : tables) {
				xml += oms.selects(command, table.subType) ? table.xml() : "";
			}
			if (!xml.isEmpty()) {
				oms.xml.append("<command command=\"").append(Table.escape(command)).append("\" text=\"")
						.append(Table.escape(text)).append("\">\n").append(xml).append("</command>\n");
			}
		}
		for (Table table : tables) {
			boolean taken = false;
			for (Oms oms : m_oms) {
				taken |= !oms.viewer && oms.selects(command, table.subType);
			}
			if (!taken) {
				shown.add(table.pivot());
			}
		}
		if (m_viewer && (!shown.isEmpty() || !hidden)) {
			OutputMgr.getOutputMgr().addCommandOutput(command, text, shown);
		}
	}

	private void oms(List<List<String>> parts) {
		known(parts, "SELECT", "IF", "DESTINATION", "TAG");
		Oms oms = new Oms();
		List<String> select = sub(parts, "SELECT");
		if (select != null && !String.join(" ", select).matches("(?i)ALL|TABLES")) {
			throw new IllegalArgumentException("OMS selects only tables");
		}
		Map<String, List<String>> conditions = keywords(sub(parts, "IF") == null ? new ArrayList<String>() : sub(parts, "IF"));
		oms.commands = lower(conditions.remove("COMMANDS"));
		oms.subtypes = lower(conditions.remove("SUBTYPES"));
		Map<String, List<String>> destination = keywords(sub(parts, "DESTINATION"));
		if (!conditions.isEmpty() || !destination.get("FORMAT").get(0).equalsIgnoreCase("OXML")) {
			throw new IllegalArgumentException("OMS writes only OXML, selected by command and subtype");
		}
		oms.file = new File(destination.get("OUTFILE").get(0));
		oms.viewer = !destination.containsKey("VIEWER") || destination.get("VIEWER").get(0).equalsIgnoreCase("YES");
		oms.tag = sub(parts, "TAG") == null ? null : unquote(sub(parts, "TAG").get(0));
		m_oms.add(oms);
	}

	private static List<String> lower(List<String> values) {
		if (values != null) {
			values.replaceAll(String::toLowerCase);
		}
		return values;
	}

	/**
	 * Ends the destinations with the tags given, or all, writing each one's file.
	 */
	private void omsEnd(List<String> tags) {
		List<Oms> ended = new ArrayList<Oms>();
		for (Oms oms : m_oms) {
			if (tags == null || tags.contains(oms.tag)) {
				ended.add(oms);
			}
		}
		if (tags != null && ended.size() < tags.size()) {
			throw new IllegalArgumentException("No OMS with tag " + tags);
		}
		m_oms.removeAll(ended);
		for (Oms oms : ended) {
			try {
				Files.write(oms.file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<outputTree>\n" + oms.xml
						+ "</outputTree>\n").getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalArgumentException("Cannot write " + oms.file, e);
			}
		}
	}

	private static String pipe(List<List<String>> parts) {
		known(parts, "TYPE", "PIPE", "VARIABLES");
		if (!sub(parts, "TYPE").get(0).equalsIgnoreCase("BINARYSTREAM")) {
			throw new IllegalArgumentException("Only a BINARYSTREAM pipe is known");
		}
		return unquote(sub(parts, "PIPE").get(0));
	}

	/**
	 * A detached copy of the columns given (all for null).
	 */
	private static SpssDataSrc copy(SpssDataSrc from, int[] columns) {
		columns = columns != null ? columns : IntStream.range(0, from.columnCount()).toArray();
		SpssDataSrc to = new SpssDataSrc(new LocallyUniqueId(0), "");
		try {
			for (int column : columns) {
				to.insertVariable(to.columnCount(), (ISpssVariable) from.getVariable(column).clone());
			}
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		for (long row = 0; row < from.rowCount(); row++) {
			List<OBS> cells = new ArrayList<OBS>();
			for (int column : columns) {
				OBS cell = new OBS();
				cell.set(from.getCell(row, column));
				cells.add(cell);
			}
			to.addRow(cells);
		}
		return to;
	}

	/**
	 * Reads the pipe into the working data. The stream carries the values only, so each variable
	 * listed is declared anew with the format after it.
	 */
	private void getData(List<List<String>> parts) {
		SpssDataSrc piped = PIPES.remove(pipe(parts));
		if (piped == null) {
			throw new IllegalArgumentException("Nothing was written to the pipe");
		}
		List<String> list = sub(parts, "VARIABLES");
		int[] columns = new int[list.size() / 2];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = index(piped, list.get(2 * i));
		}
		m_work = copy(piped, columns);
		for (int i = 0; i < columns.length; i++) {
			Matcher format = Pattern.compile("([A-Z]+)(\\d+)(?:\\.(\\d+))?").matcher(list.get(2 * i + 1).toUpperCase());
			if (!format.matches()) {
				throw new IllegalArgumentException("Bad format " + list.get(2 * i + 1));
			}
			SPSS_Format spssFormat = new SPSS_Format(FormatType.valueOf(format.group(1)), Integer.parseInt(format.group(2)),
					format.group(3) == null ? 0 : Integer.parseInt(format.group(3)));
			ISpssVariable variable = m_work.makeVariable(
					(short) (spssFormat.getFormatType().isStringFormat() ? spssFormat.getWidth() : 0), list.get(2 * i));
			variable.setFormat(spssFormat);
			variable.setWriteFormat(spssFormat);
			m_work.replaceVariable(i, variable);
		}
	}

	/**
	 * Variables, then in parentheses up to three values, a range (lo THRU hi), or a range and a
	 * value; an empty list clears them.
	 */
	private void missingValues(List<String> tokens) {
		SpssDataSrc data = data();
		for (int i = 0; i < tokens.size(); i++) {
			List<ISpssVariable> variables = new ArrayList<ISpssVariable>();
			while (!tokens.get(i).equals("(")) {
				variables.add(data.getVariable(index(data, tokens.get(i++))));
			}
			List<String> values = new ArrayList<String>();
			boolean range = false;
			while (!tokens.get(++i).equals(")")) {
				range |= tokens.get(i).equalsIgnoreCase("THRU");
				if (!tokens.get(i).matches("(?i),|THRU")) {
					values.add(tokens.get(i));
				}
			}
			ISpssVariable.Rule rule = range ? (values.size() == 3 ? ISpssVariable.Rule.rangeOne : ISpssVariable.Rule.range)
					: ISpssVariable.Rule.fromShort((short) values.size());
			for (ISpssVariable variable : variables) {
				OBS[] obs = { new OBS(), new OBS(), new OBS() };
				for (int v = 0; v < values.size(); v++) {
					obs[v] = value(variable, values.get(v));
				}
				variable.setMissingValues(rule, obs[0], obs[1], obs[2]);
			}
		}
	}

	/**
	 * One file (the working data, sorted by the BY variables); the LAST variable is 1 for the last
	 * case of each BY group and 0 for the others.
	 */
	private void matchFiles(List<List<String>> parts) {
		known(parts, "FILE", "BY", "LAST");
		if (!sub(parts, "FILE").equals(Arrays.asList("*")) || sub(parts, "BY") == null) {
			throw new IllegalArgumentException("Only /FILE=* with /BY is known");
		}
		SpssDataSrc data = data();
		List<Integer> by = new ArrayList<Integer>();
		for (String name : sub(parts, "BY")) {
			by.add(index(data, name));
		}
		double[] last = new double[(int) data.rowCount()];
		for (int row = 0; row < last.length; row++) {
			// the next case's BY values against this case's: 0 while the group goes on
			int order = 1;
			for (int k = 0; k < by.size() && row + 1 < last.length && (k == 0 || order == 0); k++) {
				order = data.getCell(row + 1, by.get(k)).compareTo(data.getCell(row, by.get(k)));
			}
			if (order < 0) {
				throw new IllegalArgumentException("The cases are not sorted by " + sub(parts, "BY"));
			}
			last[row] = order == 0 ? 0 : 1;
		}
		fill(data, target(data, sub(parts, "LAST").get(0), new SPSS_Format(FormatType.F, 1, 0)), last);
	}

	private static void fill(SpssDataSrc data, int column, double[] values) {
		for (int row = 0; row < values.length; row++) {
			data.setCell(row, column, new OBS(values[row]));
		}
	}

	/**
	 * target = variables (values) ...: how many of the variables hold one of the values, which
	 * may be MISSING, numbers or quoted strings.
	 */
	private void count(List<String> tokens) {
		SpssDataSrc data = data();
		for (int i = 0; i < tokens.size(); i++) {
			String target = tokens.get(i);
			word(tokens, ++i, "=");
			double[] counts = new double[(int) data.rowCount()];
			while (++i < tokens.size() && !tokens.get(i).equals("/")) {
				List<Integer> columns = new ArrayList<Integer>();
				while (!tokens.get(i).equals("(")) {
					columns.add(index(data, tokens.get(i++)));
				}
				List<String> values = new ArrayList<String>();
				while (!tokens.get(++i).equals(")")) {
					if (!tokens.get(i).equals(",")) {
						values.add(tokens.get(i));
					}
				}
				for (int column : columns) {
					ISpssVariable variable = data.getVariable(column);
					for (int row = 0; row < counts.length; row++) {
						OBS cell = data.getCell(row, column);
						for (String value : values) {
							if (value.equalsIgnoreCase("MISSING") ? isMissing(variable, cell) : same(cell, value(variable, value))) {
								counts[row]++;
								break;
							}
						}
					}
				}
			}
			fill(data, target(data, target, new SPSS_Format(FormatType.F, 8, 2)), counts);
		}
	}

	/**
	 * target = a sum of numeric variables; system-missing where an operand is missing.
	 */
	private void compute(List<String> tokens) {
		SpssDataSrc data = data();
		word(tokens, 1, "=");
		List<String> operands = new ArrayList<String>();
		for (int i = 2; i < tokens.size(); i += 2) {
			operands.add(tokens.get(i));
			if (i + 1 < tokens.size()) {
				word(tokens, i + 1, "+");
			}
		}
		if (operands.isEmpty()) {
			throw new IllegalArgumentException("Nothing to compute");
		}
		List<Integer> columns = new ArrayList<Integer>();
		for (String operand : operands) {
			if (data.getVariable(index(data, operand)).getType() == 0) {
				columns.add(index(data, operand));
			} else {
				throw new IllegalArgumentException("Not numeric: " + operand);
			}
		}
		double[] sums = new double[(int) data.rowCount()];
		for (int row = 0; row < sums.length; row++) {
			for (int column : columns) {
				OBS cell = data.getCell(row, column);
				sums[row] = sums[row] == SYSMIS || isMissing(data.getVariable(column), cell) ? SYSMIS : sums[row] + cell.getNum();
			}
		}
		fill(data, target(data, tokens.get(0), new SPSS_Format(FormatType.F, 8, 2)), sums);
	}
}
