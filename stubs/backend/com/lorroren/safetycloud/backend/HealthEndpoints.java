package com.lorroren.safetycloud.backend;

import com.lorroren.safetycloud.backend.BackendStandIn.Action;
import com.lorroren.safetycloud.backend.BackendStandIn.Answer;
import com.lorroren.safetycloud.backend.BackendStandIn.Call;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Health data of a device, computed from what the device reported (CloudState.DeviceData): heart
 * rate, blood pressure, walks and sleep. Parameters are those of the app's StatDataReq (optId,
 * type, dateParam) and FootPrintReq (optId, dateParam). type 0 and 1 ask for a day
 * ("yyyy-MM-dd": 0 by hour, 1 each record), 2 for the days of a month ("yyyy-MM"), 3 for the
 * months of a year ("yyyy"); a footprint lists the days of a month that have data.
 */
final class HealthEndpoints {

    private HealthEndpoints() {
    }

    static void addTo(Map<String, Action> routes) {
        routes.put("heartRate/getLatestData.action", c -> DeviceEndpoints.withDevice(c, "optId", d -> {
            if (d.heartRates.isEmpty()) {
                return Answer.fail("暂无心率数据");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("heartRate", d.heartRates.get(d.heartRates.size() - 1).get("value"));
            return Answer.ok("", m);
        }));
        routes.put("heartRate/getStatisticsData.action", c -> DeviceEndpoints.withDevice(c, "optId", d -> {
            List<Map<String, Object>> records = inPeriod(c, d.heartRates, "time");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("average", average(records, "value"));
            m.put("max", extreme(records, "value", true));
            m.put("min", extreme(records, "value", false));
            m.put("dataList", byBucket(c, records, "time", "time", false, "value"));
            return Answer.ok("", m);
        }));
        routes.put("heartRate/getFootprint.action", c -> DeviceEndpoints.withDevice(c, "optId", d -> footprint(c, d.heartRates, "time")));
        routes.put("bloodPressure/getLatestData.action", c -> DeviceEndpoints.withDevice(c, "optId", d -> {
            if (d.bloodPressures.isEmpty()) {
                return Answer.fail("暂无血压数据");
            }
            Map<String, Object> last = d.bloodPressures.get(d.bloodPressures.size() - 1);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("systolicPressure", last.get("systolicPressure"));
            m.put("diastolicPressure", last.get("diastolicPressure"));
            return Answer.ok("", m);
        }));
        routes.put("bloodPressure/getStatisticsDataV2.action", c -> DeviceEndpoints.withDevice(c, "optId", d -> {
            List<Map<String, Object>> records = inPeriod(c, d.bloodPressures, "time");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("optId", c.param("optId"));
            m.put("saverage", average(records, "systolicPressure"));
            m.put("smax", extreme(records, "systolicPressure", true));
            m.put("smin", extreme(records, "systolicPressure", false));
            m.put("daverage", average(records, "diastolicPressure"));
            m.put("dmax", extreme(records, "diastolicPressure", true));
            m.put("dmin", extreme(records, "diastolicPressure", false));
            m.put("dataList", byBucket(c, records, "time", "time", false, "systolicPressure", "diastolicPressure"));
            return Answer.ok("", m);
        }));
        routes.put("bloodPressure/getFootprint.action", c -> DeviceEndpoints.withDevice(c, "optId", d -> footprint(c, d.bloodPressures, "time")));
        routes.put("sportsHealth/getStatisticsData.action", c -> DeviceEndpoints.withDevice(c, "optId", d -> {
            List<Map<String, Object>> records = inPeriod(c, d.sports, "dBeginTime");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("optId", c.param("optId"));
            m.put("sumStep", sum(records, "iSteps"));
            m.put("sumMeter", sum(records, "meter"));
            m.put("sumCalorie", sum(records, "calorie"));
            if (c.intParam("type", 1) <= 1) {
                m.put("dataList", records);
                return Answer.ok("", m);
            }
            List<Map<String, Object>> buckets = byBucket(c, records, "dBeginTime", "dateTime", true, "iSteps", "meter", "calorie");
            // iSteps and iInterval (hours walked): a day's, on average over the days walked in a month
            for (Map<String, Object> bucket : buckets) {
                double minutes = 0;
                TreeSet<String> days = new TreeSet<>();
                for (Map<String, Object> r : records) {
                    if (((String) r.get("dBeginTime")).startsWith((String) bucket.get("dateTime"))) {
                        minutes += Duration.between(time(r, "dBeginTime"), time(r, "dEndTime")).toMinutes();
                        days.add(((String) r.get("dBeginTime")).substring(0, 10));
                    }
                }
                bucket.put("iSteps", number(bucket.get("iSteps")) / days.size());
                bucket.put("iInterval", minutes / 60 / days.size());
            }
            m.put("dataList", buckets);
            return Answer.ok("", m);
        }));
        // The day's steps by hour (interval in minutes).
        routes.put("sportsHealth/getStatisticsDataHourChart.action", c -> DeviceEndpoints.withDevice(c, "optId", d -> {
            Map<String, Double> hours = new TreeMap<>();
            for (Map<String, Object> r : inPeriod(c, d.sports, "dBeginTime")) {
                hours.merge(((String) r.get("dBeginTime")).substring(0, 13) + ":00", number(r.get("iSteps")), Double::sum);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Double> e : hours.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("dateTime", e.getKey());
                item.put("iSteps", e.getValue());
                list.add(item);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("optId", c.param("optId"));
            m.put("interval", 60);
            m.put("dataList", list);
            return Answer.ok("", m);
        }));
        routes.put("sportsHealth/getFootprint.action", c -> DeviceEndpoints.withDevice(c, "optId", d -> footprint(c, d.sports, "dBeginTime")));
        // Nights count on the day they end; type 1 gives that night, 2 and 3 the sleep per day or month
        // and the nights' averages: score, sleep, falling asleep and getting up ("HH:mm").
        routes.put("sleep/getStatisticsData.action", c -> DeviceEndpoints.withDevice(c, "optId", d -> {
            List<Map<String, Object>> nights = inPeriod(c, d.sleeps, "sleepEnd");
            Map<String, Object> m = new LinkedHashMap<>();
            if (c.intParam("type", 1) <= 1) {
                if (nights.isEmpty()) {
                    return Answer.ok("", null);
                }
                Map<String, Object> night = nights.get(nights.size() - 1);
                double deep = number(night.get("deepSleepTime"));
                double light = number(night.get("lightSleepTime"));
                m.put("point", night.get("point"));
                m.put("sleepBegin", night.get("sleepBegin"));
                m.put("sleepEnd", night.get("sleepEnd"));
                m.put("sleepTime", hoursMinutes(deep + light));
                m.put("deepSleepPer", deep + light == 0 ? 0 : deep * 100 / (deep + light));
                m.put("lightSleepPer", deep + light == 0 ? 0 : light * 100 / (deep + light));
            } else if (!nights.isEmpty()) {
                double begin = 0;
                double end = 0;
                for (Map<String, Object> night : nights) {
                    // minutes of the day, those after midnight counted on from the evening before
                    int asleep = time(night, "sleepBegin").getHour() * 60 + time(night, "sleepBegin").getMinute();
                    begin += asleep < 12 * 60 ? asleep + 24 * 60 : asleep;
                    end += time(night, "sleepEnd").getHour() * 60 + time(night, "sleepEnd").getMinute();
                }
                m.put("point", Math.round(average(nights, "point")));
                m.put("sleepTime", hoursMinutes(average(nights, "deepSleepTime") + average(nights, "lightSleepTime")));
                m.put("sleepBegin", LocalTime.MIDNIGHT.plusMinutes(Math.round(begin / nights.size())).toString());
                m.put("sleepEnd", LocalTime.MIDNIGHT.plusMinutes(Math.round(end / nights.size())).toString());
            }
            m.put("dataList", byBucket(c, nights, "sleepEnd", "time", true, "lightSleepTime", "deepSleepTime"));
            return Answer.ok("", m);
        }));
        routes.put("sleep/getFootprint.action", c -> DeviceEndpoints.withDevice(c, "optId", d -> footprint(c, d.sleeps, "sleepEnd")));
    }

    /** The records whose time lies in the period of dateParam (its text is a prefix of theirs). */
    private static List<Map<String, Object>> inPeriod(Call c, List<Map<String, Object>> records, String timeKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        String period = c.param("dateParam");
        for (Map<String, Object> r : records) {
            if (period != null && ((String) r.get(timeKey)).startsWith(period)) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * Type 1 (a day): each record; type 2: one item per day, type 3: one per month, holding the
     * sum (or the average) of each value key, the bucket under outTimeKey.
     */
    private static List<Map<String, Object>> byBucket(Call c, List<Map<String, Object>> records, String timeKey,
                                                      String outTimeKey, boolean sum, String... valueKeys) {
        int type = c.intParam("type", 1);
        Function<String, String> bucket = time -> type == 2 ? time.substring(0, 10) : type == 3 ? time.substring(0, 7) : time;
        Map<String, List<Map<String, Object>>> groups = new TreeMap<>();
        for (Map<String, Object> r : records) {
            groups.computeIfAbsent(bucket.apply((String) r.get(timeKey)), k -> new ArrayList<>()).add(r);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put(outTimeKey, g.getKey());
            for (String key : valueKeys) {
                item.put(key, sum ? sum(g.getValue(), key) : average(g.getValue(), key));
            }
            list.add(item);
        }
        return list;
    }

    private static Answer footprint(Call c, List<Map<String, Object>> records, String timeKey) {
        TreeSet<String> days = new TreeSet<>();
        for (Map<String, Object> r : inPeriod(c, records, timeKey)) {
            days.add(((String) r.get(timeKey)).substring(0, 10));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dataList", new ArrayList<>(days));
        return Answer.ok("", m);
    }

    private static LocalDateTime time(Map<String, Object> record, String key) {
        return LocalDateTime.parse((String) record.get(key), CloudState.DATE_TIME);
    }

    /** "hours:minutes", as the app splits it */
    private static String hoursMinutes(double minutes) {
        long whole = Math.round(minutes);
        return String.format("%d:%02d", whole / 60, whole % 60);
    }

    private static double number(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }

    private static double sum(List<Map<String, Object>> records, String key) {
        double total = 0;
        for (Map<String, Object> r : records) {
            total += number(r.get(key));
        }
        return total;
    }

    private static double average(List<Map<String, Object>> records, String key) {
        return records.isEmpty() ? 0 : sum(records, key) / records.size();
    }

    private static double extreme(List<Map<String, Object>> records, String key, boolean max) {
        Double best = null;
        for (Map<String, Object> r : records) {
            double v = number(r.get(key));
            best = best == null ? v : max ? Math.max(best, v) : Math.min(best, v);
        }
        return best == null ? 0 : best;
    }
}
