/*
 * Assigns a text to broad topic groups by comparing how often its words occur with 26 per-category
 * frequency tables, all loaded from files when the object is built. categorize first counts the
 * text's tokens into inputText and wordsSize. For every word it then finds the categories with the
 * smallest relation from getCatRelation and adds a vote for each of them to catsResults. The
 * most-voted categories, one to three of them as needsPhase2 decides, are turned into names by
 * decodeCats and into group labels by getSuperCat, with duplicates dropped. The integer indexes 1
 * to 26 link catRelation and decodeCats, so both must keep the same order.
 */
package dortanix.tools.demo.api;

import dortanix.tools.support.IOFiles;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;

public class TextCategorizer {
	Hashtable<String, Integer> football = new Hashtable<String, Integer>();
	Hashtable<String, Integer> basketball = new Hashtable<String, Integer>();
	Hashtable<String, Integer> tennis = new Hashtable<String, Integer>();
	Hashtable<String, Integer> race = new Hashtable<String, Integer>();
	Hashtable<String, Integer> olympics = new Hashtable<String, Integer>();
	Hashtable<String, Integer> chemistry = new Hashtable<String, Integer>();
	Hashtable<String, Integer> physics = new Hashtable<String, Integer>();
	Hashtable<String, Integer> biology = new Hashtable<String, Integer>();
	Hashtable<String, Integer> politics = new Hashtable<String, Integer>();
	Hashtable<String, Integer> christian = new Hashtable<String, Integer>();
	Hashtable<String, Integer> jewsother = new Hashtable<String, Integer>();
	Hashtable<String, Integer> religion = new Hashtable<String, Integer>();
	Hashtable<String, Integer> math = new Hashtable<String, Integer>();
	Hashtable<String, Integer> mechanics = new Hashtable<String, Integer>();
	Hashtable<String, Integer> electricity = new Hashtable<String, Integer>();
	Hashtable<String, Integer> computer = new Hashtable<String, Integer>();
	Hashtable<String, Integer> med = new Hashtable<String, Integer>();
	Hashtable<String, Integer> pharm = new Hashtable<String, Integer>();
	Hashtable<String, Integer> cinema = new Hashtable<String, Integer>();
	Hashtable<String, Integer> music = new Hashtable<String, Integer>();
	Hashtable<String, Integer> adab = new Hashtable<String, Integer>();
	Hashtable<String, Integer> fasion = new Hashtable<String, Integer>();
	Hashtable<String, Integer> historyold = new Hashtable<String, Integer>();
	Hashtable<String, Integer> historynew = new Hashtable<String, Integer>();
	Hashtable<String, Integer> geo = new Hashtable<String, Integer>();
	Hashtable<String, Integer> economics = new Hashtable<String, Integer>();
	
	/**
	 * Votes per category index string such as "7", added by fillMainCatResult. categorize clears
	 * it before each text, so votes from earlier calls on the same instance do not add up.
	 */
	Hashtable<String, Integer> catsResults = new Hashtable<String, Integer>();
	/**
	 * Occurrence count of each encoded token of the last text passed to fillTextData.
	 * getCatRelation reads it to get the word's share of the text.
	 */
	Hashtable<String, Integer> inputText = new Hashtable<String, Integer>();
	
	/**
	 * Total of all counts in inputText, used as the divisor for a word's share of the text. Each
	 * ...Size field below holds the total of the counts in its category's file and is the divisor
	 * for the word's share of that category.
	 */
	int wordsSize = 0;
	int footballSize = 0;
	int basketballSize = 0;
	int tennisSize = 0;
	int raceSize = 0;
	int olympicsSize = 0;
	int chemistrySize = 0;
	int physicsSize = 0;
	int biologySize = 0;
	int politicsSize = 0;
	int christianSize = 0;
	int jewsotherSize = 0;
	int religionSize = 0;
	int mathSize = 0;
	int mechanicsSize = 0;
	int electricitySize = 0;
	int computerSize = 0;
	int medSize = 0;
	int pharmSize = 0;
	int cinemaSize = 0;
	int musicSize = 0;
	int adabSize = 0;
	int fasionSize = 0;
	int historyoldSize = 0;
	int historynewSize = 0;
	int geoSize = 0;
	int economicsSize = 0;
	
	/**
	 * Loads every category file from a path relative to the working directory. Construction fails
	 * if any file cannot be read, or if a line lacks a :: separator or a numeric count.
	 */
	public TextCategorizer() throws IOException {
		super();
		fillCatData("data/cat/finfootball.txt" , "football");
		fillCatData("data/cat/finbasketball.txt" , "basketball");
		fillCatData("data/cat/fintennis.txt" , "tennis");
		fillCatData("data/cat/finrace.txt" , "race");
		fillCatData("data/cat/finolympics.txt" , "olympics");
		fillCatData("data/cat/finchemistry.txt" , "chemistry");
		fillCatData("data/cat/finphysics.txt" , "physics");
		fillCatData("data/cat/finbiology.txt" , "biology");
		fillCatData("data/cat/finpolitics.txt" , "politics");
		fillCatData("data/cat/finchristian.txt" , "christian");
		fillCatData("data/cat/finjewsother.txt" , "jewsother");
		fillCatData("data/cat/finreligion.txt" , "religion");
		fillCatData("data/cat/finmath.txt" , "math");
		fillCatData("data/cat/finmechanics.txt" , "mechanics");
		fillCatData("data/cat/finelectricity.txt" , "electricity");
		fillCatData("data/cat/fincomputer.txt" , "computer");
		fillCatData("data/cat/finmed.txt" , "med");
		fillCatData("data/cat/finpharm.txt" , "pharm");
		fillCatData("data/cat/fincinema.txt" , "cinema");
		fillCatData("data/cat/finmusic.txt" , "music");
		fillCatData("data/cat/finadab.txt" , "adab");
		fillCatData("data/cat/finfasion.txt" , "fasion");
		fillCatData("data/cat/finhistoryold.txt" , "historyold");
		fillCatData("data/cat/finhistorynew.txt" , "historynew");		
		fillCatData("data/cat/fingeo.txt" , "geo");		
		fillCatData("data/cat/fineconomics.txt" , "economics");			
	}
	public Hashtable<String, Integer> getCatsResults() {
		return catsResults;
	}
	public void setCatsResults(Hashtable<String, Integer> catsResults) {
		this.catsResults = catsResults;
	}
	/**
	 * fillCat is the caller of these setters in this class; it installs each category's table and
	 * its total.
	 */
	public void setBasketballSize(int basketballSize) {
		this.basketballSize = basketballSize;
	}
	public void setTennisSize(int tennisSize) {
		this.tennisSize = tennisSize;
	}
	public void setRaceSize(int raceSize) {
		this.raceSize = raceSize;
	}
	public void setOlympicsSize(int olympicsSize) {
		this.olympicsSize = olympicsSize;
	}
	public void setChemistrySize(int chemistrySize) {
		this.chemistrySize = chemistrySize;
	}
	public void setPhysicsSize(int physicsSize) {
		this.physicsSize = physicsSize;
	}
	public void setBiologySize(int biologySize) {
		this.biologySize = biologySize;
	}
	public void setPoliticsSize(int politicsSize) {
		this.politicsSize = politicsSize;
	}
	public void setChristianSize(int christianSize) {
		this.christianSize = christianSize;
	}
	public void setJewsotherSize(int jewsotherSize) {
		this.jewsotherSize = jewsotherSize;
	}
	public void setReligionSize(int religionSize) {
		this.religionSize = religionSize;
	}
	public void setMathSize(int mathSize) {
		this.mathSize = mathSize;
	}
	public void setMechanicsSize(int mechanicsSize) {
		this.mechanicsSize = mechanicsSize;
	}
	public void setElectricitySize(int electricitySize) {
		this.electricitySize = electricitySize;
	}
	public void setComputerSize(int computerSize) {
		this.computerSize = computerSize;
	}
	public void setMedSize(int medSize) {
		this.medSize = medSize;
	}
	public void setPharmSize(int pharmSize) {
		this.pharmSize = pharmSize;
	}
	public void setCinemaSize(int cinemaSize) {
		this.cinemaSize = cinemaSize;
	}
	public void setMusicSize(int musicSize) {
		this.musicSize = musicSize;
	}
	public void setAdabSize(int adabSize) {
		this.adabSize = adabSize;
	}
	public void setFasionSize(int fasionSize) {
		this.fasionSize = fasionSize;
	}
	public void setHistoryoldSize(int historyoldSize) {
		this.historyoldSize = historyoldSize;
	}
	public void setHistorynewSize(int historynewSize) {
		this.historynewSize = historynewSize;
	}
	public void setGeoSize(int geoSize) {
		this.geoSize = geoSize;
	}
	public void setEconomicsSize(int economicsSize) {
		this.economicsSize = economicsSize;
	}
	public void setBasketball(Hashtable<String, Integer> basketball) {
		this.basketball = basketball;
	}
	public void setTennis(Hashtable<String, Integer> tennis) {
		this.tennis = tennis;
	}
	public void setRace(Hashtable<String, Integer> race) {
		this.race = race;
	}
	public void setOlympics(Hashtable<String, Integer> olympics) {
		this.olympics = olympics;
	}
	public void setChemistry(Hashtable<String, Integer> chemistry) {
		this.chemistry = chemistry;
	}
	public void setPhysics(Hashtable<String, Integer> physics) {
		this.physics = physics;
	}
	public void setBiology(Hashtable<String, Integer> biology) {
		this.biology = biology;
	}
	public void setPolitics(Hashtable<String, Integer> politics) {
		this.politics = politics;
	}
	public void setChristian(Hashtable<String, Integer> christian) {
		this.christian = christian;
	}
	public void setJewsother(Hashtable<String, Integer> jewsother) {
		this.jewsother = jewsother;
	}
	public void setReligion(Hashtable<String, Integer> religion) {
		this.religion = religion;
	}
	public void setMath(Hashtable<String, Integer> math) {
		this.math = math;
	}
	public void setMechanics(Hashtable<String, Integer> mechanics) {
		this.mechanics = mechanics;
	}
	public void setElectricity(Hashtable<String, Integer> electricity) {
		this.electricity = electricity;
	}
	public void setComputer(Hashtable<String, Integer> computer) {
		this.computer = computer;
	}
	public void setMed(Hashtable<String, Integer> med) {
		this.med = med;
	}
	public void setPharm(Hashtable<String, Integer> pharm) {
		this.pharm = pharm;
	}
	public void setCinema(Hashtable<String, Integer> cinema) {
		this.cinema = cinema;
	}
	public void setMusic(Hashtable<String, Integer> music) {
		this.music = music;
	}
	public void setAdab(Hashtable<String, Integer> adab) {
		this.adab = adab;
	}
	public void setFasion(Hashtable<String, Integer> fasion) {
		this.fasion = fasion;
	}
	public void setHistoryold(Hashtable<String, Integer> historyold) {
		this.historyold = historyold;
	}
	public void setHistorynew(Hashtable<String, Integer> historynew) {
		this.historynew = historynew;
	}
	public void setGeo(Hashtable<String, Integer> geo) {
		this.geo = geo;
	}
	public void setEconomics(Hashtable<String, Integer> economics) {
		this.economics = economics;
	}
	public Hashtable<String, Integer> getInputText() {
		return inputText;
	}
	public void setInputText(Hashtable<String, Integer> inputText) {
		this.inputText = inputText;
	}
	public int getWordsSize() {
		return wordsSize;
	}
	public void setWordsSize(int wordsSize) {
		this.wordsSize = wordsSize;
	}
	public int getFootballSize() {
		return footballSize;
	}
	public void setFootballSize(int footballSize) {
		this.footballSize = footballSize;
	}
	public Hashtable<String, Integer> getFootball() {
		return football;
	}
	public void setFootball(Hashtable<String, Integer> football) {
		this.football = football;
	}
	/**
	 * Decides how many top categories to keep by comparing the vote count of the first with those
	 * of the second and third; cat4 does not enter the decision. Example: 10, 9, 8 gives 10/9 =
	 * 1.11, below 1.2, then 10/8 = 1.25, not below, so the result is 2.
	 */
	public static int needsPhase2(double cat1 , double cat2 , double cat3 , double cat4) {
		/*
		 * Number of top categories to keep:
		 * 1: only the first
		 * 2: the first two
		 * 3: the first three
		 */
		int result = 1;
		// A leader whose count is less than 1.2 times the next one is treated as too close to
		// stand alone.
		double canBeOneCat = 1.2;
		// If cat2 is zero, the ratio is infinite (or NaN when cat1 is also zero) and the test
		// fails, so one category is kept. A zero cat3 likewise yields 2, so a key is only used
		// when its count was filled.
		if ((float)cat1/cat2 < canBeOneCat ) {
			if((float)cat1/cat3 < canBeOneCat) {
				result = 3;
			}
			else {
				result = 2;
			}
		}
		
		return result;
	}
	/**
	 * Tokenizes the text the same way categorize does. It replaces inputText and wordsSize with
	 * fresh values rather than adding to them, so it must run before any relation is computed.
	 */
	public void fillTextData(String text) {
		
		Hashtable<String, Integer> inputText = new Hashtable<String, Integer>();
		int wordsSize = 0;
		// Collapsing runs of whitespace to one space before splitting keeps empty tokens out. An
		// all-blank input still yields one empty token, which the length check then drops.
		String []tokens = NormalDatafilter.DataFilter(text).replaceAll("\\s+", " ").trim().split(" ");
		for(int i = 0 ; i < tokens.length ; i++ ) {
			// Tokens are encoded before counting so they match the form analyzeCats looks up, and
			// only encoded tokens longer than one character are counted. Example: encoded tokens
			// ab, ab, c, de give ab=2, de=1 and wordsSize 3.
			tokens[i] = Converter.encode(tokens[i].trim());
			if(tokens[i].length() > 1) {
				if(inputText.containsKey(tokens[i])) {
					int count = inputText.get(tokens[i]);
					inputText.remove(tokens[i]);
					inputText.put(tokens[i], ++count);
				}
				else {
					inputText.put(tokens[i], 1);
				}
			}
		}
		// wordsSize ends up as the sum of the counts, that is the number of kept tokens, not the
		// number of distinct ones.
		for(int i : inputText.values()) {
			wordsSize = wordsSize + i;
		}
		this.setInputText(inputText);
		this.setWordsSize(wordsSize);
		
	}
	
	/**
	 * Each line of the file is expected in the form key::count. Keys are stored untrimmed, while
	 * the count field is trimmed, so a trailing carriage return at the end of a line is removed
	 * before parsing.
	 */
	public void fillCatData(String fileName , String catName) throws IOException {
		Hashtable<String, Integer> inputText = new Hashtable<String, Integer>();
		// Trimming the whole file first keeps blank lines at its start or end from becoming
		// malformed entries.
		String data = IOFiles.readFileAsString(fileName).trim();
		String []tokens = data.split("\n");
		for(int i = 0 ; i < tokens.length ; i++ ) {
			String line[] = tokens[i].split("::");
			// For a duplicate key the last count wins, while freqOFWords still adds every line, so
			// the total can exceed the sum of the stored counts.
			inputText.put(line[0], Integer.valueOf(line[1].trim()));
		}
		// fillCat reads the file a second time to compute the category total.
		fillCat(catName , fileName, inputText);
		
	}
	
	/**
	 * Stores a loaded table and its total in the fields of the named category. An unknown name
	 * changes nothing, and the returned string is always empty.
	 */
	public String fillCat(String targetCat , String catDataFile , Hashtable<String, Integer> myCat ) throws IOException {
		String result = "";
		if(targetCat.equals("football")) {
			this.setFootball(myCat);
			this.setFootballSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("basketball")) {
			this.setBasketball(myCat);
			this.setBasketballSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("tennis")) {
			this.setTennis(myCat);
			this.setTennisSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("race")) {
			this.setRace(myCat);
			this.setRaceSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("olympics")) {
			this.setOlympics(myCat);
			this.setOlympicsSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("chemistry")) {
			this.setChemistry(myCat);
			this.setChemistrySize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("physics")) {
			this.setPhysics(myCat);
			this.setPhysicsSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("biology")) {
			this.setBiology(myCat);
			this.setBiologySize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("politics")) {
			this.setPolitics(myCat);
			this.setPoliticsSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("christian")) {
			this.setChristian(myCat);
			this.setChristianSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("jewsother")) {
			this.setJewsother(myCat);
			this.setJewsotherSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("religion")) {
			this.setReligion(myCat);
			this.setReligionSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("math")) {
			this.setMath(myCat);
			this.setMathSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("mechanics")) {
			this.setMechanics(myCat);
			this.setMechanicsSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("electricity")) {
			this.setElectricity(myCat);
			this.setElectricitySize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("computer")) {
			this.setComputer(myCat);
			this.setComputerSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("med")) {
			this.setMed(myCat);
			this.setMedSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("pharm")) {
			this.setPharm(myCat);
			this.setPharmSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("cinema")) {
			this.setCinema(myCat);
			this.setCinemaSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("music")) {
			this.setMusic(myCat);
			this.setMusicSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("adab")) {
			this.setAdab(myCat);
			this.setAdabSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("fasion")) {
			this.setFasion(myCat);
			this.setFasionSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("historyold")) {
			this.setHistoryold(myCat);
			this.setHistoryoldSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("historynew")) {
			this.setHistorynew(myCat);
			this.setHistorynewSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("geo")) {
			this.setGeo(myCat);
			this.setGeoSize(freqOFWords(catDataFile));
		}
		else if(targetCat.equals("economics")) {
			this.setEconomics(myCat);
			this.setEconomicsSize(freqOFWords(catDataFile));
		}
		
		return result; 
	}
	
	/**
	 * Maps an index from 1 to 26 to a category's table and total and returns the word's relation
	 * to that category; any other index gives 0. The order must match decodeCats, because
	 * analyzeCats records these indexes and categorize decodes them.
	 */
	public double catRelation(int catCounter , String word) {
		double relation = 0;
		
		switch (catCounter) {
		
		case 1:
			relation = getCatRelation( football,  word,  footballSize) ;
			break;
		case 2:
			relation = getCatRelation( basketball,  word,  basketballSize) ;
			break;
		case 3:
			relation = getCatRelation( tennis,  word,  tennisSize) ;
			break;
		case 4:
			relation = getCatRelation( race,  word,  raceSize) ;
			break;
		case 5:
			relation = getCatRelation( olympics,  word,  olympicsSize) ;
			break;
		case 6:
			relation = getCatRelation( chemistry,  word,  chemistrySize) ;
			break;
		case 7:
			relation = getCatRelation( physics,  word,  physicsSize) ;
			break;
		case 8:
			relation = getCatRelation( biology,  word,  biologySize) ;
			break;
		case 9:
			relation = getCatRelation( politics,  word,  politicsSize) ;
			break;
		case 10:
			relation = getCatRelation( christian,  word,  christianSize) ;
			break;
		case 11:
			relation = getCatRelation( jewsother,  word,  jewsotherSize) ;
			break;
		case 12:
			relation = getCatRelation( religion,  word,  religionSize) ;
			break;
		case 13:
			relation = getCatRelation( math,  word,  mathSize) ;
			break;
		case 14:
			relation = getCatRelation( mechanics,  word,  mechanicsSize) ;
			break;
		case 15:
			relation = getCatRelation( electricity,  word,  electricitySize) ;
			break;
		case 16:
			relation = getCatRelation( computer,  word,  computerSize) ;
			break;
		case 17:
			relation = getCatRelation( med,  word,  medSize) ;
			break;
		case 18:
			relation = getCatRelation( pharm,  word,  pharmSize) ;
			break;
		case 19:
			relation = getCatRelation( cinema,  word,  cinemaSize) ;
			break;
		case 20:
			relation = getCatRelation( music,  word,  musicSize) ;
			break;
		case 21:
			relation = getCatRelation( adab,  word,  adabSize) ;
			break;
		case 22:
			relation = getCatRelation( fasion,  word,  fasionSize) ;
			break;
		case 23:
			relation = getCatRelation( historyold,  word,  historyoldSize) ;
			break;
		case 24:
			relation = getCatRelation( historynew,  word,  historynewSize) ;
			break;
		case 25:
			relation = getCatRelation( geo,  word,  geoSize) ;
			break;
		case 26:
			relation = getCatRelation( economics,  word,  economicsSize) ;
			break;

		default:
			break;
		}
		return relation;
		
	}
	
	/**
	 * Adds one vote to each category whose nonzero relation to the word is the smallest among all
	 * 26 categories. A word with no nonzero relation casts no vote.
	 */
	public void analyzeCats(String word) {
		double catRelation = 0;
		int catCounter = 0;
		Hashtable<String, Double> catRelationHash = new Hashtable<String, Double>();
		// The raw word from categorize is encoded here so it matches the keys that fillTextData
		// built.
		String encodedWord = Converter.encode(word);
		catCounter = 1;
		while(catCounter < 27) {
			// A zero relation means the word is missing from the text or from that category's
			// table, so the category is skipped. Exactly equal shares also give zero and are
			// skipped the same way.
			if((catRelation = catRelation(catCounter, encodedWord)) != 0) {	
				catRelationHash.put(catCounter+"" , catRelation);
			}
			catCounter++;
		}
		ArrayList<Map.Entry<String, Double> > entries = 
	            new ArrayList<Map.Entry<String, Double> >(catRelationHash.entrySet()); 
	  
	       // RelationComparator orders by descending relation and reversing makes the order ascending,
	       // so the first entry holds the smallest relation. Example: {3:0.05, 7:0.02, 12:0.02}
	       // sorts to 3, 12, 7 and reverses to 7, 12, 3, which gives votes to 7 and 12.
	       Collections.sort(entries, new RelationComparator()); 
	       Collections.reverse(entries);
	       // min holds the smallest relation, taken from the first entry.
	       double min = 0;
	       String minCat = "";
	       int flag = 0;
	       
			// count the first category and every category tied with its value
			for (Map.Entry<String, Double> entry : entries) {
				if(flag == 0) {
					flag = 1;
					min = entry.getValue();
					minCat = entry.getKey();
					fillMainCatResult(minCat);

				}
				else {
					// Tied entries sit next to each other after sorting, and keys compare as
					// strings ("12" before "7"). Every tie is counted, so their order does not
					// change the votes.
					if(entry.getValue() == min) {
						
						fillMainCatResult(entry.getKey());
					}
				}

			}
			
		
	}
	
	/**
	 * Increments the vote count for a category index string, starting at 1 for a new key. The
	 * table is changed in place, so the final setter stores the same object again.
	 */
	public void fillMainCatResult(String myCat) {
		
		Hashtable<String, Integer> catsResults = this.getCatsResults();
		int tag = 0;
		if(catsResults.containsKey(myCat)) {
			tag = catsResults.get(myCat);
			catsResults.remove(myCat);
			catsResults.put(myCat, ++tag);
			
		}else {
			catsResults.put(myCat, 1);
		}
		
		this.setCatsResults(catsResults);
	}
	
	/**
	 * Runs the whole pipeline and returns the distinct group labels of the chosen top categories,
	 * in vote order. fillTextData must come first, because analyzeCats depends on the inputText
	 * and wordsSize it sets.
	 */
	public ArrayList<String> categorize(String text) throws SQLException{
		StringBuffer buffer = new StringBuffer();
		this.setCatsResults(new Hashtable<String, Integer>());
		this.fillTextData(text);
		// Words are taken here unencoded and without the length filter. Single-character words
		// therefore reach analyzeCats but never match inputText, and a word repeated n times is
		// analyzed n times and can cast up to n votes.
		String[] words = NormalDatafilter.DataFilter(text).trim().replaceAll("\\s+", " ").split(" ");
		
		for(int i = 0 ; i < words.length ; i++) {
			this.analyzeCats(words[i]);
		}
		
		ArrayList<Map.Entry<String, Integer> > entries = 
	            new ArrayList<Map.Entry<String, Integer> >(this.getCatsResults().entrySet()); 
		// Sorts by descending vote count, with ties by ascending key string. Example: votes {6:10,
		// 8:9, 1:4} give the order 6, 8, 1, and needsPhase2(10, 9, 4) then returns 2.
		Collections.sort(entries, new VoteComparator()); 
	       
		String myCat = "";
		double firstValue = 0;
		double secondValue = 0;
		double thirdValue = 0;
		double forthValue = 0;
		String firstKey = "";
		String secondKey = "";
		String thirdKey = "";
		String forthKey = "";
		int counter = 0;
		
		// Only the first four entries are read; keys with no entry stay empty with value 0.
		for (Map.Entry<String, Integer> entry : entries) { //iteration on categories
			counter++;
			myCat = entry.getKey();
			int freq = entry.getValue();
			if(counter == 1) {
				firstKey = myCat;
				firstValue = freq;
			}
			if(counter == 2) {
				secondKey = myCat;
				secondValue = freq;
			}
			if(counter == 3) {
				thirdKey = myCat;
				thirdValue = freq;
			}
			if(counter == 4) {
				forthKey = myCat;
				forthValue = freq;
				break;
			}
			
		}
		// If no word cast a vote, firstKey is empty and no case runs, so the only label is the
		// fallback of getSuperCat. Cases 2 and 3 only read keys whose count was nonzero, as
		// needsPhase2 ensures.
		switch (firstKey.isEmpty() ? 0 : needsPhase2(firstValue, secondValue, thirdValue, forthValue)) {
		case 1:
			
			buffer.append(decodeCats( Integer.valueOf(firstKey)).trim() + "::");
			break;
		case 2:
			
			buffer.append(decodeCats( Integer.valueOf(firstKey)).trim() + "::");
			buffer.append(decodeCats( Integer.valueOf(secondKey)).trim() + "::");
			break;
		case 3:
			
			buffer.append(decodeCats( Integer.valueOf(firstKey)).trim() + "::");
			buffer.append(decodeCats( Integer.valueOf(secondKey)).trim() + "::");
			buffer.append(decodeCats( Integer.valueOf(thirdKey)).trim() + "::");
			break;
		case 4:
			
			buffer.append(decodeCats( Integer.valueOf(firstKey)).trim() + "::");
			buffer.append(decodeCats( Integer.valueOf(secondKey)).trim() + "::");
			buffer.append(decodeCats( Integer.valueOf(thirdKey)).trim() + "::");
			buffer.append(decodeCats( Integer.valueOf(forthKey)).trim() + "::");
			break;
		}
		// Names are joined with :: and split back into a list, then each is mapped to its group,
		// and a group already present is skipped. In the example above, chemistry and biology
		// yield a single label.
		String[] catNames = buffer.toString().split("::");
		ArrayList<String> result = new ArrayList<>();
		
		for(int i = 0 ; i < catNames.length ; i++) {
			String superCatName = this.getSuperCat(catNames[i].trim());
			if(!result.contains(superCatName)) {
				result.add(superCatName);
			}
		}
		return result;
	}
	/**
	 * Maps a category name to one of eight fixed group labels. geo, and any name not listed here,
	 * gets the final fallback label.
	 */
	public String getSuperCat(String catName) {
		String result = "";
		if(catName.equals("football") || catName.equals("basketball") || catName.equals("tennis") || catName.equals("race") || catName.equals("olympics") ) {
			result= "رياضة";
		}
		else if(catName.equals("chemistry") || catName.equals("biology") || catName.equals("med") || catName.equals("pharm") ) {
			result= "طب وصحة / مختبرات";
		}
		else if(catName.equals("mechanics") || catName.equals("electricity") || catName.equals("physics") ) {
			result= "الكترونيات وميكانيكه";
		}
		else if(catName.equals("computer") || catName.equals("math") ) {
			result= "حاسوب وتكنولوجيا";
		}
		else if(catName.equals("cinema") || catName.equals("music") || catName.equals("adab") || catName.equals("fasion") ) {
			result= "أدب وفن";
		}
		else if(catName.equals("historyold") || catName.equals("historynew") || catName.equals("politics") ) {
			result= "أخبار وسياسة";
		}
		else if(catName.equals("jewsother") || catName.equals("christian") || catName.equals("religion") ) {
			result= "ديانات";
		}
		else if(catName.equals("economics") ) {
			result= "إقتصاد";
		}
		else {
			result= "غير معروف";
		}
		return result;
	}
	/**
	 * Inverse of the index order used by catRelation; an index outside 1 to 26 gives an empty
	 * string.
	 */
	public String decodeCats(int index) {
		String retrn = "";
		switch (index) {
		case 1:
			retrn = "football";
		break;
		case 2:
			retrn = "basketball";
		break;
		case 3:
			retrn = "tennis";
		break;
		case 4:
			retrn = "race";
		break;
		case 5:
			retrn = "olympics";
		break;
		case 6:
			retrn = "chemistry";
		break;
		case 7:
			retrn = "physics";
		break;
		case 8:
			retrn = "biology";
		break;
		case 9:
			retrn = "politics";
		break;
		case 10:
			retrn = "christian";
		break;
		case 11:
			retrn = "jewsother";
		break;
		case 12:
			retrn = "religion";
		break;
		case 13:
			retrn = "math";
		break;
		case 14:
			retrn = "mechanics";
		break;
		case 15:
			retrn = "electricity";
		break;
		case 16:
			retrn = "computer";
		break;
		case 17:
			retrn = "med";
		break;
		case 18:
			retrn = "pharm";
		break;
		case 19:
			retrn = "cinema";
		break;
		case 20:
			retrn = "music";
		break;
		case 21:
			retrn = "adab";
		break;
		case 22:
			retrn = "fasion";
			break;
		case 23:
			retrn = "historyold";
		break;
		case 24:
			retrn = "historynew";
		break;
		case 25:
			retrn = "geo";
		break;
		case 26:
			retrn = "economics";
		break;
		
		}
		return retrn;
	}
	
	
	/**
	 * Relation of a word to one category: the absolute difference between its share of the text
	 * (count / wordsSize) and its share of the category (count / catWords), or 0 when the word is
	 * absent from either. Example: 2 of 10 text tokens is 0.2 and 30 of 1000 category counts is
	 * 0.03, so the relation is 0.17.
	 */
	public double getCatRelation(Hashtable<String, Integer> catFile , String word , int catWords) {
		double relation = 0;
		double freqInCat;
		double freqInArticle = 0;
		
		if(inputText.containsKey(word)) {
			// wordsSize is zero only when inputText is empty, and then this branch is never
			// reached, so this division never divides by zero.
			freqInArticle = (double)inputText.get(word)/wordsSize;
			// Category tables are keyed with @ around the word, so the lookup wraps the word the
			// same way.
			if(catFile.containsKey("@"+word+"@")) {
				freqInCat = (double)catFile.get("@"+word+"@")/catWords;
				relation = Math.abs(freqInCat - freqInArticle);
			}
			else {
				relation = 0;
			}
		}
		else {
			relation = 0;
		
		}
		return  relation;
	}
	
	
	

/**
 * Counts the lines in the file; split drops trailing empty strings, so a final newline adds no
 * line.
 */
public int numberOFWords(String fileName) throws IOException {
	String file = IOFiles.readFileAsString(fileName);
	String []t = file.split("\n");
	return t.length;
}
/**
 * Sums the count after :: on every line of a category file, giving getCatRelation its divisor for
 * that category. A line without :: or with a non-numeric count throws.
 */
public int freqOFWords(String fileName) throws IOException {
	String file = IOFiles.readFileAsString(fileName);
	String []t = file.split("\n");
	int freq = 0;
	for(int i = 0 ; i < t.length ; i++) {
		String[] tt = t[i].split("::");
		freq = freq + Integer.valueOf(tt[1].trim());
	}
	return freq;
}

/**
 * Orders map entries with Double values by descending value, breaking ties by key in ascending,
 * case-insensitive string order.
 */
static class RelationComparator implements Comparator<Map.Entry<String, Double>> { 
	  
	   @Override 
	   public int compare(Map.Entry<String, Double> e1, Map.Entry<String, Double> e2) { 
	  
	       int flag = 0;
	  
	       // For Descending order of values, we return e2-e1. 
	       Double int1 =  e1.getValue();
	       Double int2 =  e2.getValue();
	       if (int1.compareTo(int2) ==0)
	       {
	           String str1 = e1.getKey();
	           // equal values: order by key
	           String str2 = e2.getKey();
	           flag=str1.compareToIgnoreCase(str2);
	       }
	       else
	       {
	           flag=int2.compareTo(int1);
	       } 
	       return flag;
	   } 
	} 

/**
 * Same ordering as RelationComparator but for Integer values; categorize uses it to rank vote counts.
 */
static class VoteComparator implements Comparator<Map.Entry<String, Integer>> { 
	  
	   @Override 
	   public int compare(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) { 
	  
	       int flag = 0;
	  
	       // For Descending order of values, we return e2-e1. 
	       Integer int1 =  e1.getValue();
	       Integer int2 =  e2.getValue();
	       if (int1.compareTo(int2) ==0)
	       {
	           String str1 = e1.getKey();
	           // equal values: order by key
	           String str2 = e2.getKey();
	           flag=str1.compareToIgnoreCase(str2);
	       }
	       else
	       {
	           flag=int2.compareTo(int1);
	       } 
	       return flag;
	   } 
	} 


/**
 * Builds a categorizer, which loads all category files, and prints the group labels for the text
 * of one sample file.
 */
public static void main(String[] args) throws IOException, SQLException {
	TextCategorizer cat = new TextCategorizer();
	String text =  IOFiles.readFileAsString("/Users/demo/Documents/samples/sample.txt");
	System.out.println(cat.categorize(text));
}
}
