/*
 * Converts java.util.Date values to JSON strings and parses JSON strings back into Date, Timestamp
 * or java.sql.Date. Serialization always writes with usFormat. Parsing tries localFormat, then
 * usFormat, then ISO 8601, and returns the first result that succeeds. Both paths lock on
 * localFormat because DateFormat keeps mutable parse state and the two formats are shared by every
 * call on this adapter.
 */
package gson.date;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将{@link java.util.Date Date}序列化成时间格式化字符串以及将格式化字符串反序列化成Date、Timestamp或java.sql.Date对象
 * 如果默认区域的日期格式解析失败，则依次使用美国区域的日期格式和ISO8601格式解析
 */
public final class DateTypeAdapter implements JsonSerializer, JsonDeserializer {

	public final DateFormat usFormat;  // 美国区域的日期格式
	public final DateFormat localFormat;  // 默认区域的日期格式

	/**
	 * 使用默认的{@link DateFormat#MEDIUM MEDIUM}格式初始化格式化类
	 */
	public DateTypeAdapter() {
		// Both formats use the MEDIUM style for date and time; only the locale differs, with the
		// first fixed to US and the second taken from the JVM default when the adapter is
		// constructed.
		this(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US),
				DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM));
	}

	/**
	 * 使用给定的日期模式创建美国区域和默认区域的格式化类
	 *
	 * @param datePattern 日期模式
	 */
	public DateTypeAdapter(final String datePattern) {
		// Both formats share one pattern, so text fields such as month names differ only by
		// locale.
		this(new SimpleDateFormat(datePattern, Locale.US), new SimpleDateFormat(datePattern));
	}

	/**
	 * 使用用户指定的两个格式初始化格式化类
	 * @param dateFormat		美国区域的日期格式
	 * @param localDateFormat	默认区域的日期格式
	 */
	public DateTypeAdapter(final DateFormat dateFormat, final DateFormat localDateFormat) {
		this.usFormat = dateFormat;
		this.localFormat = localDateFormat;
	}

	/**
	 * The output always comes from usFormat, so the JSON text does not depend on the machine's
	 * default locale.
	 */
	public JsonElement serializeDate(final Date date) {
		synchronized (localFormat) {
			final String dateFormatAsString = usFormat.format(date);
			return new JsonPrimitive(dateFormatAsString);
		}
	}

	public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
			throws JsonParseException {
		// Objects, arrays and JSON null are rejected here; a numeric or boolean primitive still
		// passes and is parsed from its text form.
		if (!(json instanceof JsonPrimitive)) {
			throw new JsonParseException("The date should be a string value");
		}
		final Date date = parseDate(json);
		// Types are compared by identity, so only these three exact classes are accepted; any
		// other Type ends at the IllegalArgumentException below.
		if (typeOfT == Date.class) {
			return date;
		}
		if (typeOfT == Timestamp.class) {
			return new Timestamp(date.getTime());
		}
		if (typeOfT == java.sql.Date.class) {
			return new java.sql.Date(date.getTime());
		}
		throw new IllegalArgumentException(getClass() + " cannot deserialize to " + typeOfT);
	}

	public JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {
		// src must be a Date or one of its subclasses, otherwise the cast throws
		// ClassCastException.
		return serializeDate((Date) src);
	}

	/**
	 * This instance does not permit overriding.
	 * @return the class name with the date format's class name
	 */
	@Override
	public String toString() {
		return DateTypeAdapter.class.getSimpleName() + '(' + localFormat.getClass().getSimpleName() + ')';
	}

	/**
	 * 将给定的json转换成Date实例
	 * @param json 需要转换成Date的json元素
	 * @return 由给定的json元素转化而来的Date实例
	 */
	public final Date parseDate(final JsonElement json) {
		// The lock spans all three attempts, so no other call on this adapter can use either
		// format in between.
		synchronized (localFormat) {
			try {
				// 首先使用默认区域的格式化类解析
				return localFormat.parse(json.getAsString());
			} catch (final ParseException ignored) {
			}
			// A ParseException from the default-locale format is swallowed so that the US-locale
			// format gets a try.
			try {
				// 接着使用美国区域的日期格式化类解析
				return usFormat.parse(json.getAsString());
			} catch (final ParseException ignored) {
			}
			try {
				// 最后按ISO8601格式解析
				return ISO8601Utils.parse(json.getAsString(), new ParsePosition(0));
			} catch (final ParseException e) {
				// Only the ISO 8601 failure is reported, and it carries the original text; the two
				// earlier exceptions are discarded.
				throw new JsonSyntaxException(json.getAsString(), e);
			}
		}
	}

}
